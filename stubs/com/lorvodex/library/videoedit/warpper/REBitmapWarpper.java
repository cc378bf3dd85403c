package com.lorvodex.library.videoedit.warpper;

/**
 * Stand-in for the video engine's snapshot holder (REBitmapWarpper of the engine SDK, not served),
 * which native code returns for a player's current frame. Without the engine none is ever made.
 */
public class REBitmapWarpper {
}
