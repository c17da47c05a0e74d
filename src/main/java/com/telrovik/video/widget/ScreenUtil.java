package com.telrovik.video.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private final DisplayMetrics mMetrics;

    public ScreenUtil(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * @param which "width" or "height"
     * @return that side of the screen in pixels
     */
    public int getScreenSize(String which) {
        // Any other value, null included, gives the height.
        return "width".equals(which) ? mMetrics.widthPixels : mMetrics.heightPixels;
    }
}
