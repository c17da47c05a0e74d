/*
 * Stand-in for the APICloud engine's web view, the script page that loads the modules. It keeps
 * the page's Activity and the answers that the modules hand to the page, in order.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UZWebView {
    private final Activity mActivity;
    public final List<JSONObject> answers = new ArrayList<JSONObject>();

    public UZWebView(Activity activity) {
        mActivity = activity;
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * fs:// is the page's own folder in the app's storage; a plain path stays as it is.
     */
    public String makeRealPath(String path) {
        if (path != null && path.startsWith("fs://")) {
            return new File(new File(mActivity.getFilesDir(), "fs"), path.substring(5)).getPath();
        }
        return path;
    }
}
