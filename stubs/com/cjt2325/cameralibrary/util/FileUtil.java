/*
 * Stand-in for the camera library's file helper.
 */
package com.cjt2325.cameralibrary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    /**
     * Writes the bitmap as a JPEG into that folder of external storage; returns its path, or ""
     * when it cannot.
     */
    public static String saveBitmap(String folder, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            return "";
        }
    }
}
