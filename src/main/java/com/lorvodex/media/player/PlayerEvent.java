package com.lorvodex.media.player;

/**
 * One event of the native player, as the player core posts it to its event handler and hands it
 * on to the listeners of {@link IMediaPlayer}.
 */
public class PlayerEvent {

    /** The event's payload from the native side (for example a URL list or a text). */
    public Object obj;

    /** When the event happened, in milliseconds. */
    public long time;

    /** Bytes the player had received over the network when the event was posted. */
    public long tcpCount;

    /** The position a finished seek went to. */
    public long mseekPos;
}
