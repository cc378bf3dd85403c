package com.lorvodex.redplayercore;

import android.content.Context;

/**
 * Loads the player's native libraries by name; a caller may pass its own (for example one that
 * first tries another linker) or take the default of {@link MediaPlayerSoLoader}.
 */
public interface RedLibLoader {

    void loadLibrary(Context context, String libName) throws UnsatisfiedLinkError, SecurityException;
}
