/*
 * Holds the image being edited and the marks drawn over it, and draws both scaled to fit the view.
 * Touches are mapped back through the inverse of the fit matrix, so shapes and the clip frame stay
 * in image pixels. That lets save render at full size, and lets rotate, resetClip and doClip move
 * every mark with one matrix. Each of those three ends in setImage, which rebuilds the mosaic
 * shader for the new pixels and resets the frame to the whole image. setMode(CLIP) keeps the
 * current image so that later rotations can be undone.
 */
package com.velvifen.apicloud.mosaic_android.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvifen.apicloud.mosaic_android.imaging.core.IMGMode;
import com.velvifen.apicloud.mosaic_android.shape.ArrowShape;
import com.velvifen.apicloud.mosaic_android.shape.CurveShape;
import com.velvifen.apicloud.mosaic_android.shape.DrawShape;
import com.velvifen.apicloud.mosaic_android.shape.OvalShape;
import com.velvifen.apicloud.mosaic_android.shape.RectShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the image fitted to the view with the marks drawn on it. Marks are kept in the image's
 * own pixels; in CLIP mode a drag sets the frame that the image is cropped to.
 */
public class IMGView extends View {
    private Bitmap mImage;
    // 马赛克笔画的着色器：图片的像素化副本
    private BitmapShader mMosaic;
    /**
     * Marks in drawing order: undo drops the last one, and drawImage paints them in order, so
     * later marks cover earlier ones.
     */
    private final List<DrawShape> mShapes = new ArrayList<DrawShape>();
    /**
     * Mark of the current drag; created on ACTION_DOWN and fed by the moves and the up that
     * follow.
     */
    private DrawShape mShape;
    private IMGMode mMode = IMGMode.NONE;
    private int mPenColor = Color.RED;
    /**
     * Pen width in screen pixels; it is divided by the scale when a mark starts.
     */
    private int mPenWidth = 10;
    // 图片到视图的变换
    private final Matrix mMatrix = new Matrix();
    /**
     * Screen pixels per image pixel, recomputed by fit on each draw and each touch.
     */
    private float mScale = 1;
    // 进入裁剪时的图片，以及此后的旋转
    private Bitmap mClipImage;
    /**
     * All rotations since entering clip, combined; resetClip inverts it to bring the marks back.
     */
    private final Matrix mClipMatrix = new Matrix();
    /**
     * Clip frame in image pixels; a drag only sets it to a rectangle inside the image that is at
     * least 1 by 1.
     */
    private final RectF mFrame = new RectF();
    private final Paint mFramePaint = new Paint();
    /**
     * Start of the current clip drag, in image pixels.
     */
    private float mDownX, mDownY;

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the image, makes its pixelated copy for the mosaic marks and sets the frame to all
     * of it.
     */
    public void setImage(Bitmap image) {
        mImage = image;
        int w = image.getWidth(), h = image.getHeight();
        // The block is a 32nd of the shorter side, but at least 4 pixels. For a 1080 x 1920 image,
        // 1080 / 32 = 33, so the copy shrinks to 32 x 58 and is scaled back up.
        int block = Math.max(Math.min(w, h) / 32, 4);
        // No filtering in either step, so the result has hard-edged blocks rather than a blur.
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(w / block, 1), Math.max(h / block, 1), false);
        // The shader is the image's size, so each point of a mosaic stroke shows the block beneath
        // it.
        mMosaic = new BitmapShader(Bitmap.createScaledBitmap(small, w, h, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Mosaic marks are the only shapes given a shader, so they switch to the blocks of the new
        // image.
        for (DrawShape shape : mShapes) {
            if (shape.mPaint.getShader() != null) {
                shape.mPaint.setShader(mMosaic);
            }
        }
        // The old frame is dropped because its coordinates belong to the previous image.
        mFrame.set(0, 0, w, h);
        invalidate();
    }

    public IMGMode getMode() {
        return mMode;
    }

    public void setMode(IMGMode mode) {
        if (mode == IMGMode.CLIP) {
            // Kept for resetClip; rotations replace mImage but not this.
            mClipImage = mImage;
            mClipMatrix.reset();
        }
        mMode = mode;
        invalidate();
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void setPenWidth(int width) {
        mPenWidth = width;
    }

    public void undo() {
        if (!mShapes.isEmpty()) {
            mShapes.remove(mShapes.size() - 1);
            invalidate();
        }
    }

    /**
     * Turns the image 90 degrees clockwise, and the marks with it.
     */
    public void rotate() {
        Matrix matrix = new Matrix();
        // Rotating about the origin sends (x, y) to (-y, x); createBitmap moves its own result
        // into place.
        matrix.setRotate(90);
        Bitmap turned = Bitmap.createBitmap(mImage, 0, 0, mImage.getWidth(), mImage.getHeight(), matrix, false);
        // The marks need the shift by the old height added. For a 400 x 300 image, the point (10,
        // 20) ends at (300 - 20, 10) = (280, 10).
        matrix.postTranslate(mImage.getHeight(), 0);
        transformShapes(matrix);
        // Accumulated so that resetClip can undo all turns with one inverse.
        mClipMatrix.postConcat(matrix);
        setImage(turned);
    }

    /**
     * Brings back the image as it was on entering CLIP.
     */
    public void resetClip() {
        Matrix back = new Matrix();
        // The marks move by the inverse of all turns so they sit on the kept image again.
        mClipMatrix.invert(back);
        transformShapes(back);
        mClipMatrix.reset();
        setImage(mClipImage);
    }

    /**
     * Crops the image to the frame.
     */
    public void doClip() {
        // The edges are rounded outward so the crop covers the whole frame; the frame lies inside
        // the image and its bounds are whole numbers, so the rounded edges stay inside too.
        int left = (int) Math.floor(mFrame.left), top = (int) Math.floor(mFrame.top);
        int right = (int) Math.ceil(mFrame.right), bottom = (int) Math.ceil(mFrame.bottom);
        Matrix matrix = new Matrix();
        // Marks shift by the crop's top-left corner to stay on the same pixels: a mark at (150,
        // 90), with left 100 and top 50, moves to (50, 40).
        matrix.setTranslate(-left, -top);
        transformShapes(matrix);
        setImage(Bitmap.createBitmap(mImage, left, top, right - left, bottom - top));
    }

    private void transformShapes(Matrix matrix) {
        for (DrawShape shape : mShapes) {
            shape.transform(matrix);
        }
    }

    /**
     * The image with its marks, at the image's own size.
     */
    public Bitmap save() {
        // Rendered without the fit matrix, so the result matches the image pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(mImage.getWidth(), mImage.getHeight(), Bitmap.Config.ARGB_8888);
        drawImage(new Canvas(bitmap));
        return bitmap;
    }

    private void drawImage(Canvas canvas) {
        canvas.drawBitmap(mImage, 0, 0, null);
        for (DrawShape shape : mShapes) {
            shape.draw(canvas);
        }
    }

    private void fit() {
        // Scales to fit the whole image, then centres it. For a 1080 x 1920 view and a 2160 x 1440
        // image, the scale is min(0.5, 1.33) = 0.5; the image is drawn 1080 x 720 and moved down
        // by (1920 - 720) / 2 = 600.
        mScale = Math.min((float) getWidth() / mImage.getWidth(), (float) getHeight() / mImage.getHeight());
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate((getWidth() - mImage.getWidth() * mScale) / 2, (getHeight() - mImage.getHeight() * mScale) / 2);
        mFramePaint.setStrokeWidth(4 / mScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        // Recomputed on each draw, so a change in the view's size takes effect without a separate
        // callback.
        fit();
        canvas.save();
        canvas.concat(mMatrix);
        drawImage(canvas);
        if (mMode == IMGMode.CLIP) {
            canvas.drawRect(mFrame, mFramePaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views; with no image there is nothing to map
        // the touch to.
        if (mImage == null || mMode == IMGMode.NONE) {
            return false;
        }
        fit();
        Matrix inverse = new Matrix();
        // The fit was just recomputed, so this inverse maps the screen point onto the image as it
        // is shown now.
        mMatrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        int x = (int) point[0], y = (int) point[1];
        if (mMode == IMGMode.CLIP) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = x;
                mDownY = y;
            } else {
                RectF frame = new RectF(Math.min(mDownX, x), Math.min(mDownY, y), Math.max(mDownX, x), Math.max(mDownY, y));
                // intersect trims the drag to the image and returns false when the two do not
                // overlap. A frame thinner than one pixel is ignored, so doClip never gets an
                // empty crop.
                if (frame.intersect(0, 0, mImage.getWidth(), mImage.getHeight()) && frame.width() >= 1 && frame.height() >= 1) {
                    mFrame.set(frame);
                }
            }
            invalidate();
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mShape = newShape();
                // The width is converted to image pixels so the mark matches the pen's width on
                // screen: a pen of 10 at scale 0.5 draws 20 image pixels, and never less than 1.
                mShape.setPaint(mPenColor, Math.max(Math.round(mPenWidth / mScale), 1));
                mShape.touchDown(x, y);
                // Added at once, so the mark shows while the drag is still going on.
                mShapes.add(mShape);
                break;
            case MotionEvent.ACTION_MOVE:
                mShape.touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mShape.touchUp(x, y);
                break;
        }
        invalidate();
        return true;
    }

    private DrawShape newShape() {
        switch (mMode) {
            case DOODLE:
                return new CurveShape();
            case MOSAIC:
                CurveShape mosaic = new CurveShape();
                // The stroke paints the pixelated copy instead of a colour, and setImage keeps
                // this shader current.
                mosaic.mPaint.setShader(mMosaic);
                return mosaic;
            case OVAL:
                return new OvalShape();
            case RECTANGLE:
                return new RectShape();
            // ARROW ends up here, and CLIP and NONE never do, since onTouchEvent returns before
            // this for both.
            default:
                // 箭头是闭合轮廓，填充后才是实心箭头
                ArrowShape arrow = new ArrowShape();
                arrow.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                return arrow;
        }
    }
}
