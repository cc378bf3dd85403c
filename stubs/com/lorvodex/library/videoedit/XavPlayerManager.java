package com.lorvodex.library.videoedit;

/**
 * Stand-in for the video engine's player pool (XavPlayerManager of the engine SDK, which no
 * registry serves). Only the member the album preview calls is here. Without the engine no pooled
 * player exists, so releasing all of them has nothing to free.
 */
public final class XavPlayerManager {
    private static final XavPlayerManager INSTANCE = new XavPlayerManager();

    private XavPlayerManager() {
    }

    public static XavPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Frees every pooled player; with no engine there is none. */
    public void releaseAllPlayer() {
    }
}
