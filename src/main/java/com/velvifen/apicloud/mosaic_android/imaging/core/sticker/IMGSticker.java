/*
 * Joins view geometry with IMGStickerPortrait into one sticker type and adds no members.
 */
package com.velvifen.apicloud.mosaic_android.imaging.core.sticker;

import com.velvifen.apicloud.mosaic_android.imaging.core.IMGViewPortrait;

public interface IMGSticker extends IMGViewPortrait, IMGStickerPortrait {

}
