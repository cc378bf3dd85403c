package com.lorvodex.library.videoedit.capture;

/**
 * Stand-in for the video engine's capture part XavBeauty (engine SDK, not served), which native
 * code hands out for a capture. Without the engine none is ever made.
 */
public class XavBeauty {
}
