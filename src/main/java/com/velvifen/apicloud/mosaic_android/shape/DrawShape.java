package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A mark drawn on the image with one drag: down at the start point, then moves and up at the end
 * point. Coordinates are the image's own pixels.
 */
public abstract class DrawShape {

    /**
     * The end is set on every move and on up. Before the first of these it is (0, 0).
     */
    public float mStartX, mStartY, mEndX, mEndY;

    public WritablePaint mPaint = new WritablePaint();

    protected int mPaintColor = Color.RED;

    protected int mPaintWidth = 10;

    public DrawShape() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Red at width 10 until setPaint is called again. IMGView does that right after creating a
        // shape.
        setPaint(mPaintColor, mPaintWidth);
    }

    /**
     * Width is in image pixels when set by IMGView.
     */
    public void setPaint(int color, int width) {
        mPaintColor = color;
        mPaintWidth = width;
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    public void touchDown(int x, int y) {
        mStartX = x;
        mStartY = y;
    }

    public void touchMove(int x, int y) {
        mEndX = x;
        mEndY = y;
    }

    public void touchUp(int x, int y) {
        mEndX = x;
        mEndY = y;
    }

    /**
     * Moves the mark with the picture under it, as when the image is cropped or turned.
     */
    public void transform(Matrix matrix) {
        // Only the start and end points are moved. Subclasses that hold more geometry move it
        // themselves.
        float[] points = {mStartX, mStartY, mEndX, mEndY};
        matrix.mapPoints(points);
        mStartX = points[0];
        mStartY = points[1];
        mEndX = points[2];
        mEndY = points[3];
    }

    public abstract void draw(Canvas canvas);
}
