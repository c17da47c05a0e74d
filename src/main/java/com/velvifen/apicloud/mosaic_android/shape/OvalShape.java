package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Canvas;
import android.os.Build;

public class OvalShape extends RectShape {

	public void draw(Canvas canvas) {
		// drawOval with a RectF needs API 21; on older devices nothing is drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (rectF != null) {
				canvas.drawOval(rectF, mPaint);
			}
		}
	}

}
