/*
 * Stand-in for the camera library's view, kept small: a preview of android.hardware.Camera, a
 * capture control (a tap takes a picture, a long press records until release or the page's max
 * record time), a back control as the page sets it, and the tip.
 */
package com.cjt2325.cameralibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;

public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 1001;
    public static final int BUTTON_STATE_ONLY_RECORDER = 1002;
    public static final int BUTTON_STATE_BOTH = 1003;

    private final SurfaceView mPreview;
    private final TextView mTip;
    private final Button mBack;
    private final Button mCapture;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private String mSavePath;
    private String mVideoFile;
    private int mFeatures = BUTTON_STATE_BOTH;
    private int mMediaQuality;
    private ErrorListener mErrorListener;
    private JCameraListener mJCameraListener;
    private ClickListener mLeftClickListener;
    private ClickListener mRightClickListener;

    private final Runnable mStopRecord = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview);
        mTip = new TextView(context);
        addView(mTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBack = new Button(context);
        mBack.setText("Back");
        bar.addView(mBack);
        mCapture = new Button(context);
        mCapture.setText("Capture");
        bar.addView(mCapture);

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftClickListener.onClick();
            }
        });
        mCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeatures != BUTTON_STATE_ONLY_RECORDER) {
                    takePicture();
                }
            }
        });
        mCapture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mFeatures == BUTTON_STATE_ONLY_CAPTURE) {
                    return false;
                }
                startRecord();
                return true;
            }
        });
        mCapture.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord();
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PageParam pageParam = CameraSDKManager.getInstance().getPageParam();
        mBack.setVisibility(pageParam.getBackShow() == 1 ? VISIBLE : GONE);
        if (pageParam.getBackIcon() != null) {
            mBack.setText("");
            mBack.setBackground(pageParam.getBackIcon());
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            // Reported once attaching is over, since the listener may take this view away.
            post(new Runnable() {
                @Override
                public void run() {
                    mErrorListener.onError();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mStopRecord);
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                mErrorListener.onError();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void takePicture() {
        if (mCamera == null) {
            mErrorListener.onError();
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    mErrorListener.onError();
                } else {
                    mJCameraListener.captureSuccess(bitmap);
                }
            }
        });
    }

    private void startRecord() {
        if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            mErrorListener.AudioPermissionError();
            return;
        }
        if (mCamera == null) {
            mErrorListener.onError();
            return;
        }
        new File(mSavePath).mkdirs();
        mVideoFile = mSavePath + File.separator + "video_" + System.currentTimeMillis() + ".mp4";
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setVideoEncodingBitRate(mMediaQuality);
        mRecorder.setOutputFile(mVideoFile);
        mRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            mErrorListener.onError();
            return;
        }
        postDelayed(mStopRecord, CameraSDKManager.getInstance().getPageParam().getMaxRecordTime());
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        removeCallbacks(mStopRecord);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any data: no video was written.
            mRecorder.release();
            mRecorder = null;
            mErrorListener.onError();
            return;
        }
        mRecorder.release();
        mRecorder = null;
        mCamera.lock();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mVideoFile);
        mJCameraListener.recordSuccess(mVideoFile, retriever.getFrameAtTime(0));
    }

    public void setSaveVideoPath(String path) {
        mSavePath = path;
    }

    public void setFeatures(int features) {
        mFeatures = features;
    }

    public void setTip(String tip) {
        mTip.setText(tip);
    }

    public void setMediaQuality(int quality) {
        mMediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        mJCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        mLeftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
        mRightClickListener = clickListener;
    }
}
