package com.lorvodex.library.videoedit.define;

/**
 * Stand-in for the video engine's preview detection result (engine SDK, not served), which native
 * code returns for a capture. Without the engine none is ever made.
 */
public class XavPreviewDetectedInfo {
}
