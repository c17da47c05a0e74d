package com.velvifen.apicloud.mosaic_android.imaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Base of the seek bars: a locked bar takes touches without changing its value.
 */
public abstract class CustomSeekBar extends View {

    /**
     * Read by subclasses. This base never sets it.
     */
    protected boolean mIsLock;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract UZModuleContext getModuleContext();

    /**
     * IMGEditActivity uses this value as the pen width in screen pixels.
     */
    public abstract int getCurrentValue();
}
