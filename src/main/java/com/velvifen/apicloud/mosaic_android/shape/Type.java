package com.velvifen.apicloud.mosaic_android.shape;

/**
 * Shape kind codes; the values run in sequence from 0x7B to 0x81 and must stay distinct.
 */
public interface Type {

	/**
	 * 曲线
	 */
	int CURVE = 0x7B;
	/**
	 * 矩形
	 */
	int RECTANGLE = 0x7C;
	/**
	 * 椭圆
	 */
	int OVAL = 0x7D;

	/**
	 * 直线
	 */
	int LINE = 0x7E;

	/**
	 * 擦除
	 */
	int WIPE = 0x7F;

	/**
	 * 多段线
	 */
	int MULTI_LINE = 0x80;

	/**
	 * 箭头
	 */
	int ARROW = 0x81;

}
