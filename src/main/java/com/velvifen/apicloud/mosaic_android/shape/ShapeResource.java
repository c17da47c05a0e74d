/*
 * A Serializable record of one drawn shape: its type, start and end points, paint and free-curve
 * path.
 */
package com.velvifen.apicloud.mosaic_android.shape;

import java.io.Serializable;

public class ShapeResource implements Serializable {

	public DrawShape drawShape;

	/**
	 * 记录起始结束坐标
	 */
	public float mStartX, mEndX, mStartY, mEndY;

	public WritablePaint mPaint;
	public int mType;

	/**
	 * 自由曲线的路径
	 */
	public WritablePath mCurvePath;

}
