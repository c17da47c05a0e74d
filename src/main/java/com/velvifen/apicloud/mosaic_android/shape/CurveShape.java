/*
 * Free-hand mark: a path that starts at the down point and adds a straight segment to each move
 * and up point, so it follows the drag as a polyline.
 */
package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Free curve through every point of the drag.
 */
public class CurveShape extends DrawShape {

    protected WritablePath mPath = new WritablePath();

    public void touchDown(int x, int y) {
        super.touchDown(x, y);
        mPath.moveTo(x, y);
    }

    public void touchMove(int x, int y) {
        super.touchMove(x, y);
        mPath.lineTo(x, y);
    }

    public void touchUp(int x, int y) {
        super.touchUp(x, y);
        mPath.lineTo(x, y);
    }

    /**
     * Moves the path along with the start and end points, so a crop or a turn keeps the curve on
     * the same pixels.
     */
    public void transform(Matrix matrix) {
        super.transform(matrix);
        mPath.transform(matrix);
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public WritablePath getPath() {
        return mPath;
    }
}
