/*
 * Stand-in for the APICloud engine's call context: the JSON parameters of one script call, and
 * the way back to the page that made it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

public class UZModuleContext {
    private final UZWebView mWebView;
    private final JSONObject mParams;

    public UZModuleContext(UZWebView webView, JSONObject params) {
        mWebView = webView;
        mParams = params;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public String optString(String name, String defaultValue) {
        return mParams.optString(name, defaultValue);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public int optInt(String name, int defaultValue) {
        return mParams.optInt(name, defaultValue);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return mParams.optBoolean(name, defaultValue);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    public Context getContext() {
        return mWebView.getContext();
    }

    public String makeRealPath(String path) {
        return mWebView.makeRealPath(path);
    }

    /**
     * Hands the answer to the page; keepCallback leaves the script's callback open for more.
     */
    public void success(JSONObject ret, boolean keepCallback) {
        // Unlike the engine, this stub ignores keepCallback and only stores the answer in the
        // view's list.
        mWebView.answers.add(ret);
    }
}
