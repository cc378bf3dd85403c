package com.lorvodex.media.player.misc;

/**
 * One track (video, audio, subtitle) of the media a player has opened, as
 * {@link com.lorvodex.media.player.IMediaPlayer#getTrackInfo()} lists them.
 */
public interface ITrackInfo {
}
