/*
 * Declares an empty class with no fields or methods, so it holds no state.
 */
package com.velvifen.apicloud.mosaic_android.imaging.core.sticker;

public class IMGStickerTouchHelper {
}
