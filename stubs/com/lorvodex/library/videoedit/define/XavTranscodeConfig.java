package com.lorvodex.library.videoedit.define;

/**
 * Stand-in for the video engine's transcode config (engine SDK, not served): only the compress
 * reason the runtime sets. Without the engine no check runs, so no reason is ever reported.
 */
public class XavTranscodeConfig {
    public XavCompressReason compressReason = XavCompressReason.NONE;

    public enum XavCompressReason {
        NONE
    }
}
