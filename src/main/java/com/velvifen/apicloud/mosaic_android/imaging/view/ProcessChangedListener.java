/*
 * Receives HorizontalSeekBar updates while pressing or dragging, then a stop or a click on
 * release.
 */
package com.velvifen.apicloud.mosaic_android.imaging.view;

public interface ProcessChangedListener {

    void onProcessChanging(int value);

    void onProcessChangeStop(HorizontalSeekBar seekBar);

    void onProcessChangeClick(HorizontalSeekBar seekBar);
}
