/*
 * Stand-in for the APICloud engine's module base: the engine creates a module over a page and
 * calls its jsmethod_ methods. Views are put over the page in its window.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Activity context() {
        return mWebView.getContext();
    }

    public String makeRealPath(String path) {
        return mWebView.makeRealPath(path);
    }

    /**
     * This stub ignores fixedOn and fixed and adds the view over the whole activity; the engine
     * uses them to place it.
     */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        context().addContentView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        context().startActivityForResult(intent, requestCode);
    }

    /**
     * The engine hands here the result of an activity that this module started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
