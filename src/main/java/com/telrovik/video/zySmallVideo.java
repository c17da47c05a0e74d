/*
 * Gives script pages a camera and video recorder through the jsmethod_* methods, each replying
 * through the UZModuleContext it is given. openNew puts a JCameraView into the current window,
 * configured from the call's options. Its listeners send one result for a photo, a recording, a
 * cancel or an error, and then remove the view. open starts MediaRecordActivity instead and
 * receives its answer in onActivityResult. Both go through checkPermission first, which requests
 * any missing permission and calls the same method again once it is granted. Other methods clear
 * the media folders, make a video thumbnail and list the camera's supported sizes.
 */
package com.telrovik.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cjt2325.cameralibrary.CameraSDKManager;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.PageParam;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.telrovik.video.activitys.MediaRecordActivity;
import com.telrovik.video.bean.item.MediaItem;
import com.telrovik.video.config.constants.ProConstants;
import com.telrovik.video.utils.CameraUtils;
import com.telrovik.video.utils.DevUtils;
import com.telrovik.video.widget.ScreenUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class zySmallVideo extends UZModule {
    private JCameraView jCameraView;
    /**
     * Context of the latest open or openNew call; every listener and onActivityResult replies
     * through it, so a new call redirects replies for a page that is still open.
     */
    private UZModuleContext mJsCallback;
    private Camera mCamera;
    /**
     * Camera page that openNew inflates and adds to the window, and that jsmethod_close removes;
     * null until openNew has run.
     */
    View CameraPage;
    /**
     * Left margin, top margin and size of the embedded page, taken from the "rect" option; a width
     * or height of 0 becomes MATCH_PARENT.
     */
    public int x = 0, y = 0, w, h;
    /**
     * Not reassigned in this class, so getScreenWidth always passes false to
     * CameraUtils.initCamera.
     */
    private boolean isFrontCamera = false;
    /**
     * Orders camera sizes by width, ascending, for getScreenWidth.
     */
    private CameraSizeComparator sizeComparator = new CameraSizeComparator();
    /**
     * Fetched from CameraSDKManager's single instance on each openNew and then filled with that
     * call's options.
     */
    private PageParam pageParam;

    public zySmallVideo(UZWebView webView) {
        super(webView);

    }

    public void jsmethod_openNew(final UZModuleContext moduleContext) {
        mJsCallback = moduleContext;
        // When permissions are missing nothing is set up yet; checkPermission calls this method
        // again with the same context after they are granted.
        if (checkPermission(moduleContext, "newOpen")) {
            pageParam = CameraSDKManager.getInstance().getPageParam();
            int MaxRecordTime = moduleContext.optInt("MaxRecordTime", 10);//限制录制时长
            int setFeatures = moduleContext.optInt("setFeatures", 1003);
            String setTip = moduleContext.optString("setTip", "");
            int setMediaQuality = moduleContext.optInt("setMediaQuality", 2073600);
            // Seconds become milliseconds with 600 ms added, so the default of 10 becomes 10600.
            pageParam.setMaxRecordTime(MaxRecordTime * 1000 + 600);

            int setBackShow = moduleContext.optInt("setBackShow", 1);
            String setBackIcon = moduleContext.optString("setBackIcon", "");
            pageParam.setBackShow(setBackShow);
            // An empty option leaves the icon held by PageParam unchanged; otherwise the path is
            // resolved with makeRealPath and the image is loaded as a bitmap.
            if (!setBackIcon.equals("")) {
                setBackIcon = moduleContext.makeRealPath(setBackIcon);
                pageParam.setBackIcon(new BitmapDrawable(moduleContext.getContext().
                        getResources(), UZUtility.getLocalImage(setBackIcon)));
            }

            int setCameraShow = moduleContext.optInt("setCameraShow", 1);
            String setCameraIcon = moduleContext.optString("setCameraIcon", "");
            pageParam.setCameraShow(setCameraShow);
            if (!setCameraIcon.equals("")) {
                setCameraIcon = moduleContext.makeRealPath(setCameraIcon);
                pageParam.setCameraIcon(new BitmapDrawable(moduleContext.getContext().
                        getResources(), UZUtility.getLocalImage(setCameraIcon)));
            }
            JSONObject cameraInfo = moduleContext.optJSONObject("cameraInfo");
            pageParam.setCameraInfo(cameraInfo);

            JSONObject foucsInfo = moduleContext.optJSONObject("foucsInfo");
            pageParam.setFoucsInfo(foucsInfo);

            JSONObject recordInfo = moduleContext.optJSONObject("recordInfo");
            pageParam.setRecordInfo(recordInfo);

            JSONObject confirmInfo = moduleContext.optJSONObject("confirmInfo");
            pageParam.setConfirmInfo(confirmInfo);
            JSONObject cancelInfo = moduleContext.optJSONObject("cancelInfo");
            pageParam.setCancelInfo(cancelInfo);
            JSONObject videoInfo = moduleContext.optJSONObject("videoInfo");
            pageParam.setVideoInfo(videoInfo);

            pageParam.setUZModuleContext(moduleContext);

            JSONObject rectObj = moduleContext.optJSONObject("rect");
            // A missing rect counts as empty, so x and y become 0 and the page fills its parent.
            if (rectObj == null) {
                rectObj = new JSONObject();
            }
            x = rectObj.optInt("x", 0);
            y = rectObj.optInt("y", 0);
            w = rectObj.optInt("w", 0);
            h = rectObj.optInt("h", 0);
            if (w == 0) {
                w = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            if (h == 0) {
                h = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            String fixedOn = moduleContext.optString("fixedOn");
            // fixed defaults to true; fixed and fixedOn go unchanged to insertViewToCurWindow.
            boolean fixed = moduleContext.optBoolean("fixed", true);

            // Inflated without a parent; its size and position come from the layout params built
            // at the end of this method.
            CameraPage = View.inflate(moduleContext.getContext(),R.layout.mo_zysmallvideo_activity_camera,null);

            jCameraView = CameraPage.findViewById(R.id.jcameraview);
            //设置视频保存路径
            jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "zySmallVideo");

            jCameraView.setFeatures(setFeatures);
            jCameraView.setTip(setTip);
            jCameraView.setMediaQuality(setMediaQuality);
            // Both error callbacks reply with status false and a message, then remove the page.
            jCameraView.setErrorLisenter(new ErrorListener() {
                @Override
                public void onError() {
                    //错误监听
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", false).put("result", "请检查相机权限");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mJsCallback.success(ret, true);
                    jsmethod_close(mJsCallback);
                }

                @Override
                public void AudioPermissionError() {
                    //错误监听
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", false).put("result", "请检查录音权限");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mJsCallback.success(ret, true);
                    jsmethod_close(mJsCallback);

                }
            });

            //JCameraView监听
            jCameraView.setJCameraLisenter(new JCameraListener() {
                @Override
                public void captureSuccess(Bitmap bitmap) {
                    // The photo is saved through FileUtil.saveBitmap, and its path is sent as
                    // result before the page is removed.
                    String path = FileUtil.saveBitmap("zySmallVideo", bitmap);
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                        ret.put("type", "captureSuccess");
                        ret.put("result", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mJsCallback.success(ret, true);
                    jsmethod_close(mJsCallback);
                }

                @Override
                public void recordSuccess(String url, Bitmap firstFrame) {
                    // The first frame is saved as a picture and sent as result, while url points
                    // to the video file itself.
                    String path = FileUtil.saveBitmap("zySmallVideo", firstFrame);
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(url);
                    // Duration in milliseconds, as text; it is parsed to an int when the reply is
                    // built.
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    JSONObject ret = new JSONObject();
                    try {
                        mmr.release();
                        // Bytes are divided by 1,000,000 and shown with two decimals, so 2,500,000
                        // bytes gives "2.50"; the pattern has no required whole digit, so 500,000
                        // bytes gives ".50".
                        String fileSize = new DecimalFormat("###.00").format(getFileSize(new File(url)) / 1000000f);
                        ret.put("status", true);
                        ret.put("type", "recordSuccess");
                        ret.put("result", path);
                        ret.put("url", url);
                        ret.put("fileSize", fileSize);
                        // If any step in this try block throws, the keys put before it are still
                        // sent, because the reply follows the catch.
                        ret.put("duration", Integer.parseInt(duration));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mJsCallback.success(ret, true);
                    jsmethod_close(mJsCallback);
                }
            });

            //左边按钮点击事件
            jCameraView.setLeftClickListener(new ClickListener() {
                @Override
                public void onClick() {
                    JSONObject ret = new JSONObject();
                    try {
                        // The left button counts as a cancel: status false with result "cancel".
                        ret.put("status", false).put("result", "cancel");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mJsCallback.success(ret, true);
                    jsmethod_close(mJsCallback);
                }
            });


            //右边按钮点击事件
            jCameraView.setRightClickListener(
                    new ClickListener() {
                        @Override
                        public void onClick() {
                            // The right button only shows a short toast; no result is sent and the
                            // page stays open.
                            Toast.makeText(mJsCallback.getContext(),
                                    "Right",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });


            // w and h may be MATCH_PARENT from above; x and y are applied as margins.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
            rlp.leftMargin = x;
            rlp.topMargin = y;
            insertViewToCurWindow(CameraPage, rlp, fixedOn, fixed);
        }
    }

    /**
     * Only removes the view; no reply is sent and CameraPage keeps its reference.
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        if (CameraPage != null) {
            removeViewFromCurWindow(CameraPage);
        }
    }

    /**
     * Returns true only when all four permissions are already granted. Otherwise it gathers the
     * missing ones, requests them and returns false at once, and the answer arrives later in the
     * listener.
     */
    public boolean checkPermission(UZModuleContext moduleContext, String who) {
        String mPermission[] = {
                "android.permission.CAMERA",//相机
                "android.permission.RECORD_AUDIO",//录音
                "android.permission.WRITE_EXTERNAL_STORAGE",//写入权限
                "android.permission.READ_EXTERNAL_STORAGE",//读取权限
        };
        boolean haspermission = true;
        String[] needPermissions = {};
        for (int i = 0; i < mPermission.length; i++) {
            if (!PermissionsUtil.hasPermission(moduleContext.getContext(), mPermission[i])) {
                needPermissions = strInsert(needPermissions, mPermission[i]);
                haspermission = false;
            }
        }
        if (!haspermission) {
            PermissionsUtil.requestPermission(moduleContext.getContext(), new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //权限申请成功时调用
                            if (who.equals("open")) {
                                jsmethod_open(moduleContext);
                            } else if (who.equals("newOpen")) {
                                jsmethod_openNew(moduleContext);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            //权限申请被拒绝
                            JSONObject ret = new JSONObject();
                            try {
                                // On denial the caller receives status false and the denied
                                // permission names.
                                ret.put("status", false).put("result", "权限被拒绝：" + Arrays.toString(permissions));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            moduleContext.success(ret, true);
                        }
                    }, needPermissions
            );

        }
        return haspermission;
    }

    /**
     * Copies arr into an array one slot longer with str last, so {"a"} and "b" give {"a","b"}; arr
     * itself is left unchanged.
     */
    private static String[] strInsert(String[] arr, String str) {
        int size = arr.length;
        String[] tmp = new String[size + 1];
        System.arraycopy(arr, 0, tmp, 0, size);
        tmp[size] = str;
        return tmp;
    }

    public void jsmethod_open(UZModuleContext moduleContext) {
        mJsCallback = moduleContext;
        if (checkPermission(moduleContext, "open")) {
            int MaxRecordTime = mJsCallback.optInt("MaxRecordTime");//限制录制时长
            int mVideoSizeW = mJsCallback.optInt("mVideoSizeW", 720);
            int mVideoSizeH = mJsCallback.optInt("mVideoSizeH", 1280);
            String videoColor = mJsCallback.optString("videoColor");
            // The options travel as intent extras; the activity's answer returns to
            // onActivityResult.
            Intent intent = new Intent(mJsCallback.getContext(), MediaRecordActivity.class);
            intent.putExtra("MaxRecordTime", MaxRecordTime);
            intent.putExtra("mVideoSizeW", mVideoSizeW);
            intent.putExtra("mVideoSizeH", mVideoSizeH);
            intent.putExtra("videoColor", videoColor);
            // This request code must match the case handled in onActivityResult.
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Empties the record cache folder and the external zySmallVideo folder, then reports "success"
     * whatever happened.
     */
    public void jsmethod_clearCache(UZModuleContext moduleContext) {
        File file = new File(DevUtils.getCachePath(moduleContext.getContext(), ProConstants.AP_VIDEO_RECORD_PATH) + File.separator);
        deleteFile(file);
        file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "zySmallVideo");
        deleteFile(file);
        JSONObject ret = new JSONObject();
        try {
            ret.put("result", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    public void jsmethod_getThumbnail(UZModuleContext moduleContext) {
        String fileUrl = moduleContext.optString("fileUrl");
        String fileName = moduleContext.optString("fileName");
        Log.e("mparam",fileUrl);
        Log.e("mparam",moduleContext.makeRealPath(fileUrl));
        // With no fileName, the name is taken from fileUrl as given, not from its real path:
        // "/a/b/clip.mp4" gives "clip". fileUrl must then have a "." after its last "/".
        if (fileName.equals("")) {
            int lastPoint = fileUrl.lastIndexOf(".");
            int lastLine = fileUrl.lastIndexOf("/") + 1;
            fileName = fileUrl.substring(lastLine, lastPoint);
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(moduleContext.makeRealPath(fileUrl));
        // Frame at 1,000,000 microseconds, which is one second into the video.
        Bitmap bitmap = mmr.getFrameAtTime(1000000);
        // Scaled and cropped around the centre to 720 by 1280.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 720, 1280);
        File cacheDir = new File(DevUtils.getCachePath(moduleContext.getContext(), ProConstants.AP_VIDEO_RECORD_PATH) + File.separator);
        File file = new File(cacheDir, fileName + ".png");
        FileOutputStream out;
        String fileSize = "";
        // Becomes "fail" on any exception below; filePic is still sent with the intended path.
        String result = "success";
        try {
            mmr.release();
            // Stops a fileName containing path segments such as "../" from writing outside the
            // cache folder. In that case nothing is written and the result is "fail".
            if (!isInsideFolder(cacheDir, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.close();
            // The size is read from the video's real path, as given by makeRealPath.
            fileSize = new DecimalFormat("###.00").format(getFileSize(new File(moduleContext.makeRealPath(fileUrl))) / 1000000f);
        } catch (Exception e) {
            e.printStackTrace();
            result = "fail";
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("result", result);
            ret.put("filePic", file.getAbsolutePath());
            ret.put("fileSize", fileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    /**
     * 获取屏幕尺寸及相机支持的尺寸
     *
     * @param moduleContext
     */
    public void jsmethod_getScreenWidth(UZModuleContext moduleContext) {
        // Opens the camera to read the sizes it supports, then releases it. The lists are sorted
        // by width ascending and then output widest first, as "height-width".
        mCamera = CameraUtils.initCamera(mCamera, isFrontCamera);
        // The parameters are read before the camera is released, so the size lists can still be
        // used afterwards.
        Camera.Parameters params = mCamera.getParameters();
        mCamera.release();
        mCamera = null;
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        Collections.sort(pictureSizes, sizeComparator);
        Collections.sort(previewSizes, sizeComparator);

        JSONObject ret = new JSONObject();
        try {

            ret.put("result", "success");
            int sWidth = new ScreenUtil(moduleContext.getContext()).getScreenSize("width");
            int sHeight = new ScreenUtil(moduleContext.getContext()).getScreenSize("height");
            // Screen size is given as "width-height", the reverse of the camera entries below.
            ret.put("mysize",sWidth + "-" +  sHeight);

            JSONObject ret2;
            JSONArray sizes = new JSONArray();
            for (int i = pictureSizes.size() - 1; i >= 0; i--) {
                ret2 = new JSONObject();
                // A size 1920 wide and 1080 high is written as "1080-1920".
                ret2.put("sizes", pictureSizes.get(i).height + "-" + pictureSizes.get(i).width);
                sizes.put(ret2);
            }
            ret.put("size", sizes);

            JSONArray sizes2 = new JSONArray();
            for (int i = previewSizes.size() - 1; i >= 0; i--) {
                ret2 = new JSONObject();
                ret2.put("sizes", previewSizes.get(i).height + "-" + previewSizes.get(i).width);
                sizes2.put(ret2);
            }
            // "size" holds the picture sizes and "size2" the preview sizes.
            ret.put("size2", sizes2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    /**
     * Recurses into directories but deletes only files, so every directory, including the top one,
     * remains; a path that does not exist is skipped.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.deleteFile(files[i]);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the request code used by jsmethod_open is handled.
            case 1002: {
                if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK with no data sends no reply.
                    if (data != null) {
                        String mediaUri = data.getStringExtra("mediaUri");
                        int mediaType = data.getIntExtra("mediaType", MediaItem.MediaTypeEnum.UNKNOWN.getValue());
                        int mediaRotate = data.getIntExtra("mediaRotate", -1);
                        boolean isPortrait = data.getBooleanExtra("isPortrait", false);
                        boolean isFrontCamera = data.getBooleanExtra("isFrontCamera", true);
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(mediaUri);
                        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        Bitmap bitmap = mmr.getFrameAtTime(1000000);
                        Log.e("mparam", mediaUri);
                        // The picture is named after the text between the last "/" and the last
                        // "." of mediaUri, so "/x/y/clip.mp4" gives clip.png in the record cache
                        // folder.
                        int lastPoint = mediaUri.lastIndexOf(".");
                        int lastLine = mediaUri.lastIndexOf("/") + 1;

                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 720, 1280);
                        File file = new File(DevUtils.getCachePath(mJsCallback.getContext(), ProConstants.AP_VIDEO_RECORD_PATH) + File.separator, mediaUri.substring(lastLine, lastPoint) + ".png");
                        FileOutputStream out;
                        String fileSize = "";
                        try {
                            mmr.release();
                            out = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
                            out.close();
                            fileSize = new DecimalFormat("###.00").format(getFileSize(new File(mediaUri)) / 1000000f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("result", "success");
                            ret.put("fileUrl", mediaUri);
                            ret.put("filePic", file.getAbsolutePath());
                            ret.put("fileSize", fileSize);
                            ret.put("duration", Integer.parseInt(duration));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mJsCallback.success(ret, true);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("result", "cancel");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mJsCallback.success(ret, true);
                }
                break;
            }
        }
    }

    private static boolean isInsideFolder(File base, File f) throws IOException {
        // Canonical paths resolve ".." and links before comparing.
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            // The trailing separator stops a base of "/data/cache" from accepting
            // "/data/cacheX/a.png".
            basePath = basePath + File.separator;
        }
        return f.getCanonicalPath().startsWith(basePath);
    }

    // 取得文件大小
    private static long getFileSize(File f) throws Exception {
        // The size is the byte count available() reports on a freshly opened stream.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            // A missing file is created empty and 0 is returned, which the callers format as
            // ".00".
            f.createNewFile();

        }
        return size;
    }

    /**
     * 照片尺寸比较
     */
    public class CameraSizeComparator implements Comparator<Camera.Size> {

        /**
         * Compares width only, so sizes of equal width keep their original order, since
         * Collections.sort is stable.
         */
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
