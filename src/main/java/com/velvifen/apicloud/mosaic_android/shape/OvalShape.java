/*
 * Draws an oval inside the rectangle RectShape keeps, once that rectangle exists.
 */
package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Canvas;

public class OvalShape extends RectShape {

	public void draw(Canvas canvas) {
		if (rectF != null) {
			canvas.drawOval(rectF, mPaint);
		}
	}

}
