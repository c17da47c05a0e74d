/*
 * Describes an object placed by position, pivot, rotation and scale, so callers can move, rotate
 * and scale it without knowing its concrete class.
 */
package com.velvifen.apicloud.mosaic_android.imaging.core;

public interface IMGViewPortrait {

    float getPivotX();

    float getPivotY();

    int getWidth();

    int getHeight();

    float getX();

    void setX(float x);

    float getY();

    void setY(float y);

    float getRotation();

    void setRotation(float rotation);

    float getScaleX();

    void setScaleX(float scaleX);

    float getScaleY();

    void setScaleY(float scaleY);

    void addScale(float scale);

    void setScale(float scale);

    float getScale();
}
