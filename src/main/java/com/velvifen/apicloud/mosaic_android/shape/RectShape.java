/*
 * Rectangle mark between the drag's start and its current point, rebuilt with sorted corners on
 * each move and up so the drag works in any direction.
 */
package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Rectangle spanned by the start and end points.
 */
public class RectShape extends DrawShape {

    /**
     * Null until the first move, so a tap without movement draws nothing.
     */
    protected RectF rectF;

    public void touchMove(int x, int y) {
        super.touchMove(x, y);
        setRect();
    }

    public void touchUp(int x, int y) {
        super.touchUp(x, y);
        setRect();
    }

    public void transform(Matrix matrix) {
        super.transform(matrix);
        // Rebuilt from the moved corners; after a 90-degree turn the corners change sides, and min
        // and max sort them again.
        if (rectF != null) {
            setRect();
        }
    }

    private void setRect() {
        rectF = new RectF(Math.min(mStartX, mEndX), Math.min(mStartY, mEndY),
                Math.max(mStartX, mEndX), Math.max(mStartY, mEndY));
    }

    public void draw(Canvas canvas) {
        if (rectF != null) {
            canvas.drawRect(rectF, mPaint);
        }
    }
}
