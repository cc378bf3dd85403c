package com.lorvodex.media.player;

/**
 * What a player says about itself and the decoders it uses ({@link IMediaPlayer#getMediaInfo()}).
 */
public class MediaInfo {

    /** The player's name. */
    public String mMediaPlayerName;

    /** The video decoder and its implementation. */
    public String mVideoDecoder;
    public String mVideoDecoderImpl;

    /** The audio decoder and its implementation. */
    public String mAudioDecoder;
    public String mAudioDecoderImpl;

    /** The media metadata the engine reports. */
    public IjkMediaMeta mMeta;
}
