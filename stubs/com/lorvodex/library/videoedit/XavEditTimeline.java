package com.lorvodex.library.videoedit;

/**
 * Stand-in for the video engine's edit timeline (XavEditTimeline of the engine SDK, which no registry
 * serves). Only the members the engine's players call are here. Without the engine no timeline can be
 * made: createTimeline gives null, which the players take as a file that can't be loaded.
 */
public class XavEditTimeline {
    private boolean destroyed;

    public static XavEditTimeline createTimeline(String filePath, long startTime, long endTime) {
        return null;
    }

    public boolean invalidObject() {
        return destroyed;
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getInternalObject() {
        return 0L;
    }

    public void destroy() {
        destroyed = true;
    }
}
