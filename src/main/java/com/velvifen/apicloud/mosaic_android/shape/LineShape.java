/*
 * Draws a straight line from the start point to the last move point, skipped while the end is
 * still (0,0).
 */
package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Canvas;

public class LineShape extends DrawShape {

	public void touchMove(int x, int y) {
		mEndX = x;
		mEndY = y;
	}

	public void draw(Canvas canvas) {
		if (mEndX != 0 || mEndY != 0) {
			canvas.drawLine(mStartX, mStartY, mEndX, mEndY, mPaint);
		}
	}
}
