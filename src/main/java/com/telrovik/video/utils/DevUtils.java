package com.telrovik.video.utils;

import android.content.Context;

import java.io.File;

public class DevUtils {

    /**
     * Returns the path of that sub-folder of the app's cache, created when missing.
     */
    public static String getCachePath(Context context, String folder) {
        File dir = new File(context.getCacheDir(), folder);
        // The result of mkdirs is ignored. The path is returned whether or not the folder was
        // made.
        dir.mkdirs();
        return dir.getPath();
    }
}
