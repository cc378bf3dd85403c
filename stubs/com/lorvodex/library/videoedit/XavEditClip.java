package com.lorvodex.library.videoedit;

import com.lorvodex.library.videoedit.internal.XavObject;

/**
 * Stand-in for the video engine's clip on a track (engine SDK, not served). Without the engine no
 * clip is made, so the reverse flag only stays on this object.
 */
public class XavEditClip extends XavObject {
    private boolean reverse;

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
