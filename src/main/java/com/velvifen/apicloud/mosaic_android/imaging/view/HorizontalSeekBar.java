/*
 * Draws a horizontal slider and turns touch positions into a stepped value. The slider has a track
 * filled with a color or a rounded bitmap, an active part from the left edge to the thumb, and an
 * optional thumb bitmap. Sizes are kept in dp and converted with dipToPix at each use. The full
 * init overload must run before drawing or touch, because it sets the range, the step, the thumb
 * margin and the starting position. Touch updates mCurrentX and mCurrentValue, then the listener
 * callbacks fire, and invalidate redraws from the new position.
 */
package com.velvifen.apicloud.mosaic_android.imaging.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HorizontalSeekBar extends CustomSeekBar {
    // 滑块Bitmap
    private Bitmap mSlider;
    // 滑块宽
    private double mSliderW;
    // 滑块高
    private double mSliderH;
    // 左右预留宽度
    private int mPixSliderR;

    // 滑条背景色
    private int mBgColor;
    // 滑条背景bitmap
    private Bitmap mBgImg;

    // 滑条进度背景色
    private int mActiveBgColor;
    // 滑条进度bitmap
    private Bitmap mActiveBgImg;

    // w，h数值
    private float mW, mH;
    // 最小值
    private double mMinValue;
    // 最大值
    private double mMaxValue;
    // 步长
    private double mStepValue;
    // 初始值
    private double mInitValue;
    // 当前值
    private double mCurrentValue;

    /**
     * Pixel offset of the thumb's left edge, which is also the active bar's length, from 0 up to
     * the track width in pixels.
     */
    private float mCurrentX;

    private Paint mPaint;

    private ProcessChangedListener mListener;

    private Context mContext;

    /**
     * X of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float mEventX;

    private UZModuleContext mModuleContext;

    /**
     * Corner radius in pixels, used for the rounded color rects and for bitmaps passed through
     * getRoundBitmap.
     */
    private int radius = 10;

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
    }

    public HorizontalSeekBar(Context context) {
        super(context);
        mContext = context;
        mPaint = new Paint();
    }

    public void setRadius(int r) {
        radius = r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the track is drawn first, the active part over it, and the thumb on top.
        drawBg(canvas);
        drawActiveBg(canvas);
        drawSlider(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the lock flag from the parent class is set, the event is still consumed, but
        // nothing changes and nothing is redrawn.
        if (!this.mIsLock) {
            float x = event.getX();
            if (x < 0) {
                x = 0;
            }
            // Clamps the touch to the track width. The slider margin is subtracted only in this
            // test, so x in (w, w + margin] stays unclamped here and is then capped in
            // calculateCurrentValue.
            if (x - this.mPixSliderR > UZUtility.dipToPix((int) this.mW)) {
                x = UZUtility.dipToPix((int) this.mW);
            }

            switch (event.getAction()) {
                // 按下事件
                case MotionEvent.ACTION_DOWN:
                    // No break: a press falls through to the move case, so pressing also sets the
                    // value and reports onProcessChanging.
                    mEventX = x;
                case MotionEvent.ACTION_MOVE:
                    calculateCurrentValue(x);
                    if (mListener != null) {
                        mListener.onProcessChanging(getCurrentValue());
                    }
                    break;
                // 松开事件
                case MotionEvent.ACTION_UP:
                    calculateCurrentValue(x);
                    if (mListener != null) {
                        // Exact float match: a release at the same clamped x as the press counts
                        // as a click, and any other release counts as the end of a drag.
                        if (mEventX == x) {
                            mListener.onProcessChangeClick(this);
                        } else {
                            mListener.onProcessChangeStop(this);
                        }
                    }
                    break;
            }
            invalidate();
        }
        // Returns true in every case, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void initCurrentX() {
        // Maps the initial value linearly onto the track width. For example, min 0, max 100, init
        // 25 and a 200 px track give mCurrentX 50.
        this.mCurrentX = (float) (((this.mInitValue - this.mMinValue) * UZUtility.dipToPix((int) this.mW)) / (this.mMaxValue - this.mMinValue));
    }

    /**
     * Snaps x down to a whole step. With min 0, max 10, step 1 and a 200 px track, the step count
     * is 10 and dx is 20, so x 75 gives n 3 and value 3.0. The step count is truncated, so max 10
     * with step 3 gives 3 steps, and the last reachable value is 9.0.
     */
    private void calculateCurrentValue(float x) {
        this.mCurrentX = x;
        int w = UZUtility.dipToPix((int) this.mW);

        // Caps x at the track's right end, so n does not exceed the step count.
        if (this.mCurrentX > w) {
            this.mCurrentX = w;
        }

        int step = (int) ((this.mMaxValue - this.mMinValue) / this.mStepValue);
        float dx = (1.0f * w) / step;
        int n = (int) (this.mCurrentX / dx);

        // Rounds HALF_UP to one decimal place, which removes float noise from min + step * n.
        this.mCurrentValue = new BigDecimal(this.mMinValue + (this.mStepValue * n)).setScale(1, RoundingMode.HALF_UP).doubleValue();
        // Keeps the rounded value from landing above max.
        if (this.mCurrentValue > this.mMaxValue) {
            this.mCurrentValue = this.mMaxValue;
        }
    }

    /**
     * A set background bitmap takes precedence over the color. Without a bitmap, the color rect is
     * drawn even when the color is 0.
     */
    private void drawBg(Canvas canvas) {
        if (this.mBgImg != null) {
            drawBgImg(canvas);
        } else {
            mPaint.setColor(this.mBgColor);

            RectF rectF = new RectF();

            // The track starts half a thumb width in, so the thumb, drawn from mCurrentX, sits
            // centered over the end of the active bar.
            rectF.left = this.mPixSliderR;
            rectF.top = getBarY();
            rectF.right = rectF.left + UZUtility.dipToPix((int) this.mW);
            rectF.bottom = rectF.top + UZUtility.dipToPix((int) this.mH);
            canvas.drawRoundRect(rectF, radius, radius, mPaint);
        }
    }

    private void drawActiveBg(Canvas canvas) {
        if (this.mActiveBgImg != null) {
            drawActiveBgImg(canvas);
        } else if (this.mActiveBgColor != 0) {
            mPaint.setColor(this.mActiveBgColor);
            RectF rectF = new RectF();

            rectF.left = this.mPixSliderR;
            rectF.top = getBarY();
            rectF.right = this.mCurrentX + this.mPixSliderR;
            rectF.bottom = rectF.top + UZUtility.dipToPix((int) this.mH);
            canvas.drawRoundRect(rectF, radius, radius, mPaint);
        }
    }

    private float getBarY() {
        float y = 0;
        // Centers the track vertically against a taller thumb: a 30 dp thumb and a 10 dp track
        // give a 10 dp offset. The dp value is cast to int before conversion, so 10.5 dp becomes
        // 10.
        if (this.mSlider != null && this.mSliderH > this.mH) {
            y = (float) ((this.mSliderH - this.mH) / 2);
        }
        return UZUtility.dipToPix((int) y);
    }

    /**
     * Scales the whole thumb bitmap into a dp-sized box whose left edge is mCurrentX and whose top
     * is 0. Nothing is drawn without a thumb bitmap.
     */
    private void drawSlider(Canvas canvas) {
        if (this.mSlider != null) {
            Rect src = new Rect(0, 0, this.mSlider.getWidth(), this.mSlider.getHeight());
            float sliderW = UZUtility.dipToPix((int) this.mSliderW);
            float sliderH = UZUtility.dipToPix((int) this.mSliderH);
            float sliderLeft = this.mCurrentX;
            RectF dst = new RectF(sliderLeft, 0, sliderLeft + sliderW, sliderH);
            canvas.drawBitmap(this.mSlider, src, dst, mPaint);
        }
    }

    private void drawBgImg(Canvas canvas) {
        Rect src = new Rect(0, 0, this.mBgImg.getWidth(), this.mBgImg.getHeight());
        RectF dst = new RectF(this.mPixSliderR, getBarY(), this.mPixSliderR + UZUtility.dipToPix((int) this.mW), getBarY() + UZUtility.dipToPix((int) this.mH));
        // The radius is applied in the bitmap's own pixels before it is scaled into dst, so the
        // visible corner radius changes with the scale factor.
        Bitmap roundBitmap = getRoundBitmap(mBgImg, radius);
        canvas.drawBitmap(roundBitmap, src, dst, mPaint);
    }

    private void drawActiveBgImg(Canvas canvas) {
        Rect src = new Rect(0, 0, this.mActiveBgImg.getWidth(), this.mActiveBgImg.getHeight());
        // The whole active bitmap is stretched into the current active width rather than cropped,
        // so its content squeezes as the thumb moves left.
        RectF dst = new RectF(this.mPixSliderR, getBarY(), this.mCurrentX + this.mPixSliderR, getBarY() + UZUtility.dipToPix((int) this.mH));
        Bitmap roundBitmap = getRoundBitmap(mActiveBgImg, radius);
        canvas.drawBitmap(roundBitmap, src, dst, mPaint);
    }

    /**
     * 基本初始化
     *
     * @param x, y, w, h
     */
    public void init(int x, int y, int w, int h) {
        // Stores only the track size, in dp. This overload leaves the range, step and thumb
        // position unset.
        this.mW = w;
        this.mH = h;
    }

    /**
     * 含有滑块的初始化
     *
     * @param slider
     */
    public void init(int x, int y, int w, int h, Bitmap slider) {
        init(x, y, w, h);
        this.mSlider = slider;
    }

    /**
     * Sets everything that drawing and touch need. It calls the shorter overloads, then computes
     * mPixSliderR and the initial mCurrentX from the range. mCurrentValue starts at initValue
     * exactly as given, without snapping to a step.
     */
    public void init(int x, int y, int w, int h, Bitmap slider, int sliderW, int sliderH, int bgColor, Bitmap bgImg, int activeBgColor, Bitmap activeBgImg, double minValue, double maxValue, double stepValue, double initValue) {
        init(x, y, w, h, slider);
        this.mSliderW = sliderW;
        // Half the thumb width in pixels, used as the track's left margin; a 20 dp thumb gives
        // dipToPix(10).
        this.mPixSliderR = UZUtility.dipToPix((int) (this.mSliderW / 2.0d));

        this.mSliderH = sliderH;
        this.mBgColor = bgColor;
        this.mBgImg = bgImg;

        this.mActiveBgColor = activeBgColor;
        this.mActiveBgImg = activeBgImg;

        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
        this.mStepValue = stepValue;
        this.mInitValue = initValue;
        this.mCurrentValue = initValue;

        initCurrentX();
    }

    /**
     * @return the w
     */
    public float getW() {
        return mW;
    }

    /**
     * @param w the w to set
     */
    public void setW(float w) {
        this.mW = w;
    }

    /**
     * @return the h
     */
    public float getH() {
        return mH;
    }

    /**
     * @param h the h to set
     */
    public void setH(float h) {
        this.mH = h;
    }

    /**
     * @return the paint
     */
    public Paint getPaint() {
        return mPaint;
    }

    /**
     * @param paint the paint to set
     */
    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    /**
     * @return the listener
     */
    public ProcessChangedListener getListener() {
        return mListener;
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(ProcessChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * @return the slider
     */
    public Bitmap getSlider() {
        return mSlider;
    }

    /**
     * @param slider the slider to set
     */
    public void setSlider(Bitmap slider) {
        this.mSlider = slider;
    }

    /**
     * @return the bgColor
     */
    public int getBgColor() {
        return mBgColor;
    }

    /**
     * @param bgColor the bgColor to set
     */
    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    /**
     * @return the bgImg
     */
    public Bitmap getBgImg() {
        return mBgImg;
    }

    /**
     * @param bgImg the bgImg to set
     */
    public void setBgImg(Bitmap bgImg) {
        this.mBgImg = bgImg;
    }

    /**
     * @return the activeBgColor
     */
    public int getActiveBgColor() {
        return mActiveBgColor;
    }

    /**
     * @param activeBgColor the activeBgColor to set
     */
    public void setActiveBgColor(int activeBgColor) {
        this.mActiveBgColor = activeBgColor;
    }

    /**
     * @return the activeBgImg
     */
    public Bitmap getActiveBgImg() {
        return mActiveBgImg;
    }

    /**
     * @param activeBgImg the activeBgImg to set
     */
    public void setActiveBgImg(Bitmap activeBgImg) {
        this.mActiveBgImg = activeBgImg;
    }

    /**
     * @return the minValue
     */
    public double getMinValue() {
        return mMinValue;
    }

    /**
     * @param minValue the minValue to set
     */
    public void setMinValue(double minValue) {
        // Like the other range setters, this changes only the field. mCurrentX is recomputed only
        // by the full init or by touch.
        this.mMinValue = minValue;
    }

    /**
     * @return the maxValue
     */
    public double getMaxValue() {
        return mMaxValue;
    }

    /**
     * @param maxValue the maxValue to set
     */
    public void setMaxValue(double maxValue) {
        this.mMaxValue = maxValue;
    }

    /**
     * @return the stepValue
     */
    public double getStepValue() {
        return mStepValue;
    }

    /**
     * @param stepValue the stepValue to set
     */
    public void setStepValue(double stepValue) {
        this.mStepValue = stepValue;
    }

    /**
     * @return the initValue
     */
    public double getInitValue() {
        return mInitValue;
    }

    /**
     * @param initValue the initValue to set
     */
    public void setInitValue(double initValue) {
        // Neither moves the thumb nor resets mCurrentValue; only the full init applies an initial
        // value.
        this.mInitValue = initValue;
    }

    public void setModulecontext(UZModuleContext moduleContext) {
        // The view only stores this context and hands it back from getModuleContext.
        this.mModuleContext = moduleContext;
    }

    @Override
    public UZModuleContext getModuleContext() {
        return this.mModuleContext;
    }

    @Override
    public int getCurrentValue() {
        // Truncates toward zero: a stepped value of 2.5 is reported as 2, and -2.5 as -2.
        // Listeners receive this int as well.
        return (int) this.mCurrentValue;
    }

    /**
     * Builds a new ARGB bitmap of the same size. A rounded rect is painted as a mask, then SRC_IN
     * keeps source pixels only where the mask is opaque, which leaves the corners transparent. The
     * mask's red color matters only for its alpha.
     */
    public Bitmap getRoundBitmap(Bitmap bitmap, int r) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the output to fully transparent, so areas outside the rounded rect stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, r, r, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
