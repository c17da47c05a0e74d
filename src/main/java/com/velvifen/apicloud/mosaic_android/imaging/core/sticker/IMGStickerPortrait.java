package com.velvifen.apicloud.mosaic_android.imaging.core.sticker;

/**
 * The sticker-specific side of a sticker; nothing calls a member of it yet.
 */
public interface IMGStickerPortrait {
}
