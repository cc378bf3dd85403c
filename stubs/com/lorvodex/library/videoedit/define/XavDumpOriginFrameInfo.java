package com.lorvodex.library.videoedit.define;

/**
 * Stand-in for the video engine's origin-frame dump info (engine SDK, not served): the holder the
 * engine fills. Without the engine it stays as built.
 */
public class XavDumpOriginFrameInfo {
}
