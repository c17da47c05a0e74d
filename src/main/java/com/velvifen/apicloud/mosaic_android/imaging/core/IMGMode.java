package com.velvifen.apicloud.mosaic_android.imaging.core;

/**
 * Image Mode.
 */
public enum IMGMode {
    /**
     * 正常状态.
     */
    NONE,

    /**
     * 涂鸦状态.
     */
    DOODLE,

    /**
     * 马赛克模式.
     */
    MOSAIC,

    /**
     * 裁剪状态.
     */
    CLIP,

    /**
     * 椭圆.
     */
    OVAL,

    /**
     * 矩形.
     */
    RECTANGLE,

    /**
     * 箭头.
     */
    ARROW
}
