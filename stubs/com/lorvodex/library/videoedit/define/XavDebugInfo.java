package com.lorvodex.library.videoedit.define;

/**
 * Stand-in for the video engine's debug info (XavDebugInfo of the engine SDK, which no registry
 * serves): the holder the engine fills. Without the engine it stays as built.
 */
public class XavDebugInfo {
}
