package com.lorvodex.library.videoedit;

import com.lorvodex.library.videoedit.internal.XavObject;

/**
 * Stand-in for the video engine's timeline track (XavEditTrack of the engine SDK, not served),
 * which native code creates for a timeline. Without the engine none is ever made and it holds no clip.
 */
public class XavEditTrack extends XavObject {
    public XavEditClip getClipByIndex(int index) {
        return null;
    }
}
