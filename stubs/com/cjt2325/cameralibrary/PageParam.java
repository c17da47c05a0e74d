/*
 * Stand-in for the camera library: keeps what the page sets for the camera view.
 */
package com.cjt2325.cameralibrary;

import android.graphics.drawable.Drawable;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class PageParam {
    private int maxRecordTime;
    private int backShow;
    private Drawable backIcon;
    private int cameraShow;
    private Drawable cameraIcon;
    private JSONObject cameraInfo, foucsInfo, recordInfo, confirmInfo, cancelInfo, videoInfo;
    private UZModuleContext moduleContext;

    public int getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public int getBackShow() {
        return backShow;
    }

    public void setBackShow(int backShow) {
        this.backShow = backShow;
    }

    public Drawable getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(Drawable backIcon) {
        this.backIcon = backIcon;
    }

    public void setCameraShow(int cameraShow) {
        this.cameraShow = cameraShow;
    }

    public void setCameraIcon(Drawable cameraIcon) {
        this.cameraIcon = cameraIcon;
    }

    public void setCameraInfo(JSONObject cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setFoucsInfo(JSONObject foucsInfo) {
        this.foucsInfo = foucsInfo;
    }

    public void setRecordInfo(JSONObject recordInfo) {
        this.recordInfo = recordInfo;
    }

    public void setConfirmInfo(JSONObject confirmInfo) {
        this.confirmInfo = confirmInfo;
    }

    public void setCancelInfo(JSONObject cancelInfo) {
        this.cancelInfo = cancelInfo;
    }

    public void setVideoInfo(JSONObject videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setUZModuleContext(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
    }
}
