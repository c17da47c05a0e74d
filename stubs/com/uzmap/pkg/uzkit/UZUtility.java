/*
 * Stand-in for the APICloud engine's utilities that the modules call.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UZUtility {

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
