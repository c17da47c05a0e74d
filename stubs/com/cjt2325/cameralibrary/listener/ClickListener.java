/*
 * Stand-in for the camera library: a control of the camera view was clicked.
 */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
