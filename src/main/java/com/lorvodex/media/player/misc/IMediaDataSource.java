package com.lorvodex.media.player.misc;

/**
 * A media source the player reads from the app's own code instead of a path, URI or file
 * descriptor ({@link com.lorvodex.media.player.IMediaPlayer#setDataSource(IMediaDataSource)}).
 */
public interface IMediaDataSource {
}
