package com.lorvodex.library.videoedit.define;

/**
 * Stand-in for the video engine's value definitions (XavDef of the engine SDK, not served): only the
 * aspect-ratio check the timeline calls. The engine's table of ratios is not known, so the check
 * takes any non-negative code.
 */
public final class XavDef {
    public static final class VideoAspectRatio {
        public static boolean isValid(int ratio) {
            return ratio >= 0;
        }
    }
}
