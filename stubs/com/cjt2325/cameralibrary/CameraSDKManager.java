/*
 * Stand-in for the camera library: the one instance that holds the page's settings.
 */
package com.cjt2325.cameralibrary;

public class CameraSDKManager {
    private static CameraSDKManager sInstance;
    private final PageParam mPageParam = new PageParam();

    public static synchronized CameraSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraSDKManager();
        }
        return sInstance;
    }

    public PageParam getPageParam() {
        return mPageParam;
    }
}
