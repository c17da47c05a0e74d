/*
 * Records a video from the camera into the app cache and hands the file path back in the result
 * intent. onResume opens the camera through openCamera, and surfaceCreated attaches the preview
 * once the surface exists; whichever of the two happens second does the attaching, which is why
 * openCamera checks mHasSurface. The record control toggles between startRecord and stopRecord,
 * and a non-null mRecorder marks a recording in progress. A successful stop sets RESULT_OK and
 * finishes, while onPause drops any running recording and releases both the recorder and the
 * camera.
 */
package com.telrovik.video.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.telrovik.video.R;
import com.telrovik.video.bean.item.MediaItem;
import com.telrovik.video.config.constants.ProConstants;
import com.telrovik.video.utils.CameraUtils;
import com.telrovik.video.utils.DevUtils;

import java.io.File;

/**
 * Full-screen recorder: a tap on the record control starts recording, another tap (or
 * MaxRecordTime seconds, when above 0) stops it and returns the video with RESULT_OK. Back
 * returns RESULT_CANCELED.
 */
public class MediaRecordActivity extends Activity implements SurfaceHolder.Callback {
    private SurfaceView mPreview;
    private Button mControl;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    /**
     * Path of the current recording; set by startRecord and read by stopRecord, either for the
     * result or to delete a failed file.
     */
    private String mVideoFile;
    private boolean isFrontCamera = false;
    /**
     * Lets openCamera attach a newly opened camera itself, because surfaceCreated does not fire
     * again for a surface that already exists.
     */
    private boolean mHasSurface = false;
    /**
     * The time limit is in seconds, and 0 or less means no limit; mRotate is the orientation hint
     * of the last recording, which the result reports.
     */
    private int mMaxRecordTime, mVideoSizeW, mVideoSizeH, mRotate;
    private final Handler mHandler = new Handler();
    /**
     * Posted on mHandler for the timed stop. It runs on the main thread like the taps, so it
     * cannot run at the same time as a stop from the control.
     */
    private final Runnable mStopRecord = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_zysmallvideo_activity_record);
        Intent intent = getIntent();
        mMaxRecordTime = intent.getIntExtra("MaxRecordTime", 0);
        mVideoSizeW = intent.getIntExtra("mVideoSizeW", 720);
        mVideoSizeH = intent.getIntExtra("mVideoSizeH", 1280);
        String videoColor = intent.getStringExtra("videoColor");

        mPreview = findViewById(R.id.record_preview);
        mPreview.getHolder().addCallback(this);
        mControl = findViewById(R.id.record_control);
        // The colour must be a string Color.parseColor accepts, such as #FF0000; without one the
        // layout's background stays.
        if (!TextUtils.isEmpty(videoColor)) {
            mControl.setBackgroundColor(Color.parseColor(videoColor));
        }
        mControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
        findViewById(R.id.record_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching is ignored while recording, because the recorder is using the camera
                // and openCamera would release it.
                if (mRecorder == null) {
                    isFrontCamera = !isFrontCamera;
                    openCamera();
                }
            }
        });
        findViewById(R.id.record_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timed stop must not fire after the recorder below is released.
        mHandler.removeCallbacks(mStopRecord);
        if (mRecorder != null) {
            // A recording cut off here is released without stop and no result is set, so the next
            // resume starts from the record state.
            mRecorder.release();
            mRecorder = null;
            mControl.setText(R.string.mo_zysmallvideo_record);
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    private void openCamera() {
        // initCamera releases the camera passed in before opening the other one, so this one call
        // serves both resume and switching.
        mCamera = CameraUtils.initCamera(mCamera, isFrontCamera);
        mCamera.setDisplayOrientation(90);
        // When the surface already exists, surfaceCreated will not fire again, so the new camera
        // is attached here.
        if (mHasSurface) {
            surfaceCreated(mPreview.getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    private void startRecord() {
        mVideoFile = DevUtils.getCachePath(this, ProConstants.AP_VIDEO_RECORD_PATH) + File.separator + System.currentTimeMillis() + ".mp4";
        // Orientation hint for upright portrait playback: 90 for the back camera and 270 for the
        // front one.
        mRotate = isFrontCamera ? 270 : 90;
        // MediaRecorder may only take an unlocked camera; the camera is locked again only when
        // recording fails.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        // MediaRecorder needs this order: sources, then output format, then encoders, size and
        // file, then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The sensor is landscape: the portrait W x H video is recorded as H x W and turned by
        // the orientation hint.
        mRecorder.setVideoSize(mVideoSizeH, mVideoSizeW);
        mRecorder.setOrientationHint(mRotate);
        mRecorder.setOutputFile(mVideoFile);
        mRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            mCamera.lock();
            return;
        }
        mControl.setText(R.string.mo_zysmallvideo_stop);
        if (mMaxRecordTime > 0) {
            // For example, a limit of 15 posts the stop 15000 ms later; the long factor keeps the
            // product from overflowing int.
            mHandler.postDelayed(mStopRecord, mMaxRecordTime * 1000L);
        }
    }

    private void stopRecord() {
        // Needed when the user stops first, so the timed stop cannot later call stop on a recorder
        // that is already gone.
        mHandler.removeCallbacks(mStopRecord);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any data: the file is no video, so recording can start again.
            mRecorder.release();
            mRecorder = null;
            mCamera.lock();
            new File(mVideoFile).delete();
            mControl.setText(R.string.mo_zysmallvideo_record);
            return;
        }
        mRecorder.release();
        mRecorder = null;
        Intent data = new Intent();
        // A plain file path under the cache folder, not a content URI.
        data.putExtra("mediaUri", mVideoFile);
        data.putExtra("mediaType", MediaItem.MediaTypeEnum.VIDEO.getValue());
        data.putExtra("mediaRotate", mRotate);
        // Reports the screen's orientation at stop time, not the video's; mediaRotate carries the
        // video's hint.
        data.putExtra("isPortrait", getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        data.putExtra("isFrontCamera", isFrontCamera);
        // Finishing leads to onPause, which releases the camera that startRecord left unlocked.
        setResult(RESULT_OK, data);
        finish();
    }
}
