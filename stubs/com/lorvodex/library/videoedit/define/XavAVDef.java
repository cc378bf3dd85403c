package com.lorvodex.library.videoedit.define;

/**
 * Stand-in for the video engine's audio/video definitions (XavAVDef of the engine SDK, not served):
 * only the checks the compile config calls. The engine's tables are not known, so each check takes
 * any non-negative value (the config's own defaults, profile 0/1 and bitrate 0/128000, pass).
 */
public final class XavAVDef {
    public static final class VideoProfile {
        public static boolean isValid(int profile) {
            return profile >= 0;
        }
    }

    public static final class AudioBitrate {
        public static boolean isValid(int bitrate) {
            return bitrate >= 0;
        }
    }
}
