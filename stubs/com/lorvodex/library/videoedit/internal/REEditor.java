package com.lorvodex.library.videoedit.internal;

/**
 * Stand-in for the video engine's editor (REEditor of the engine SDK, which no registry serves):
 * the native object whose player and compiler REPlayer and RECompiler use when their "2" backends
 * are off. Without the engine none is created, so both handles are 0 and isValid() is false.
 */
public class REEditor {
    public REEditor(int param) {
    }

    public long getNativePlayerInstance() {
        return 0L;
    }

    public long getNativeCompilerInstance() {
        return 0L;
    }

    public boolean isValid() {
        return false;
    }

    /** Frees the native editor; without the engine there is none. */
    public void destroy() {
    }
}
