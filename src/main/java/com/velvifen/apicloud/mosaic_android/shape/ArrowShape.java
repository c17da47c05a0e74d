/*
 * Draws an arrow from the touch start point to the current point as one closed path. touchMove and
 * touchUp rebuild the path for each new end point. transform moves the path together with the
 * shape, and getPath returns the path with the current color and width copied into its paint.
 */
package com.velvifen.apicloud.mosaic_android.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class ArrowShape extends DrawShape {

    protected WritablePath mPath = new WritablePath();
    private Rect mRect = new Rect();

    public void touchDown(int x, int y) {
        super.touchDown(x,y);
    }

    public void touchMove(int x, int y) {
        mEndX = x;
        mEndY = y;
        setPath(x, y);
    }

    /**
     * Resets mPath and draws one closed outline to the current point, so a drag leaves a single
     * arrow. If the end point equals the start point, the path is left empty.
     */
    private void setPath(int x, int y) {
        // The head is 20 px long; the shaft edges lie 5 px and the wings 10 px from the centre
        // line.
        int length = 20;
        int height = 5;
        //定义箭头侧翼的坐标
        float x_side;
        float y_side;
        //坐标差
        float delta_x;
        float delta_y;
        //三角形底边中点的坐标
        float x_mid;
        float y_mid;
        //直线长度
        double arrow_len;
        delta_x = x - mStartX;
        delta_y = y - mStartY;
        arrow_len = Math.sqrt(delta_x * delta_x + delta_y * delta_y);
        if (arrow_len == 0) {
            mPath.reset();
            return;
        }
        //箭头底边中点距终点 length 个像素
        x_mid = (float) (x - length * delta_x / arrow_len);
        y_mid = (float) (y - length * delta_y / arrow_len);
        // Direction measured again from the start to the midpoint; the sideways offsets below are
        // taken across it.
        delta_x = x_mid - mStartX;
        delta_y = y_mid - mStartY;
        arrow_len = Math.sqrt(delta_x * delta_x + delta_y * delta_y);
        //开始画箭头
        mPath.reset();
        mPath.moveTo(mStartX, mStartY);
        // Points run start, shaft edge, wing, tip, other wing, other shaft edge, then close back
        // to the start; with start (0,0) and tip (100,0) they are (80,-5), (80,-10), (100,0),
        // (80,10), (80,5).
        x_side = (float) (x_mid + height * delta_y / arrow_len);
        y_side = (float) (y_mid - height * delta_x / arrow_len);
        mPath.lineTo(x_side, y_side);

        x_side = (float) (x_mid + (height+5) * delta_y / arrow_len);
        y_side = (float) (y_mid - (height+5) * delta_x / arrow_len);
        mPath.lineTo(x_side, y_side);

        mPath.lineTo(x,y);

        x_side = (float) (x_mid - (height+5) * delta_y / arrow_len);
        y_side = (float) (y_mid + (height+5) * delta_x / arrow_len);
        mPath.lineTo(x_side, y_side);

        x_side = (float) (x_mid - height * delta_y / arrow_len);
        y_side = (float) (y_mid + height * delta_x / arrow_len);
        mPath.lineTo(x_side, y_side);

        mPath.close();
    }

    public void touchUp(int x, int y) {
        super.touchUp(x, y);
        setPath(x, y);
    }

    public void transform(Matrix matrix) {
        super.transform(matrix);
        mPath.transform(matrix);
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public WritablePath getPath(){
        mPaint.mColor=mPaintColor;
        mPaint.mWidth=mPaintWidth;
        mPath.mPaint=mPaint;
        return mPath;
    }
}
