package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * A Paint that keeps its colour and width in plain fields, so that a stored shape carries them.
 */
public class WritablePaint extends Paint implements Serializable {

    /**
     * Paint is not Serializable, so its own state is not serialised. Only these fields are.
     */
    public int mColor;

    public int mWidth;
}
