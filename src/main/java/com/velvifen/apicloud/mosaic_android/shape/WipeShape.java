/*
 * Erases by drawing a free curve in white, 100 wide; getPath writes these fixed values into the
 * paint whatever color or width was set.
 */
package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Color;

public class WipeShape extends CurveShape {
    public WipeShape(){
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(100);
    }

    @Override
    public WritablePath getPath() {
        mPaint.mColor=Color.WHITE;
        mPaint.mWidth=100;
        mPath.mPaint=mPaint;
        return mPath;
    }
}
