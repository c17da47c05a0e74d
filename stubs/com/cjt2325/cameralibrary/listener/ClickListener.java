package com.cjt2325.cameralibrary.listener;

/**
 * Stand-in for the camera library: a control of the camera view was clicked.
 */
public interface ClickListener {

    void onClick();
}
