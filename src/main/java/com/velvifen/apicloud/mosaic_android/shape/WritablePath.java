package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Path;

import java.io.Serializable;

/**
 * A Path that carries the paint it is drawn with.
 */
public class WritablePath extends Path implements Serializable {

    /**
     * Path is not Serializable, so its geometry is not serialised. Only this field is.
     */
    public WritablePaint mPaint;
}
