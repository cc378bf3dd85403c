/*
 * Loads the player's native libraries and tells registered callbacks when a load finishes.
 * loadPreloadLibsOnce loads a smaller preload set and loadRedLibsOnce the full set. Each runs
 * under its own lock, checks a volatile flag, loads its list in a fixed order through the given
 * RedLibLoader or sLocalLibLoader, sets the flag, and then calls every callback registered for
 * that set. Callbacks added after a load has finished are not called for it. setHaveLoadLibraries
 * can reset the full-load flag so that the next full load runs again.
 */
package com.lorvodex.redplayercore;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.loader.NativeLibraryLoader;

public class MediaPlayerSoLoader {
    private static final String TAG = MediaPlayerSoLoader.class.getName();
    /**
     * Tries the shared native loader first and falls back to System.loadLibrary when it returns
     * false.
     */
    public static final RedLibLoader sLocalLibLoader = new RedLibLoader() {
        @Override
        public void loadLibrary(Context context, String libName) throws UnsatisfiedLinkError, SecurityException {
            // When tryLoadLibrary returns false, System.loadLibrary throws UnsatisfiedLinkError if
            // the library cannot be found, and that error propagates to the load method.
            if (NativeLibraryLoader.tryLoadLibrary(libName)) {
                Log.d(TAG, "RedLinker loadLibrary");
            } else {
                System.loadLibrary(libName);
                Log.d(TAG, "System loadLibrary");
            }

        }
    };
    /**
     * Volatile lets the unsynchronized getters and setHaveLoadLibraries see the latest flag values
     * from any thread.
     */
    private static volatile boolean sIsNativeLibsLoaded = false;
    private static volatile boolean sIsNativePreloadLibsLoaded = false;
    private static final Object sLoadSoLibsLock = new Object();
    private static final Object sLoadCallBackLock = new Object();
    private static final Object sLoadPreloadSoLibsLock = new Object();
    private static final Object sLoadPreloadCallBackLock = new Object();
    private static List<SoLoadCallback> sSoLoadCallbacks = new ArrayList<>();
    private static List<SoLoadCallback> sPreloadSoLoadCallbacks = new ArrayList<>();

    public interface SoLoadCallback {
        void onFinishSoLoad(String soLibName, long cost);
    }

    public static void loadPreloadLibsOnce(Context context, RedLibLoader libLoader, String soLibName) {
        synchronized (sLoadPreloadSoLibsLock) {
            // The full set contains every preload library, so a preload is skipped once the full
            // load has finished.
            if (!sIsNativeLibsLoaded && !sIsNativePreloadLibsLoaded) {
                long startTime = System.currentTimeMillis();
                if (libLoader == null) {
                    libLoader = sLocalLibLoader;
                }
                // If any load here throws, the flag stays false and no callback runs, so the next
                // call retries the whole list from the start.
                libLoader.loadLibrary(context, "c++_shared");
                libLoader.loadLibrary(context, "ijkffmpeg");
                libLoader.loadLibrary(context, "redlog");
                libLoader.loadLibrary(context, "reddownload");
                libLoader.loadLibrary(context, "redstrategycenter");
                libLoader.loadLibrary(context, "ijkpreload");
                // The flag is set before the callbacks run, so a callback that calls
                // isNativePreloadLibsLoaded sees true.
                sIsNativePreloadLibsLoaded = true;
                synchronized (sLoadPreloadCallBackLock) {
                    if (sPreloadSoLoadCallbacks != null) {
                        Iterator it = sPreloadSoLoadCallbacks.iterator();
                        // Each callback receives the caller's soLibName label and a cost measured
                        // when that callback is invoked. Later callbacks therefore report larger
                        // costs that include the time earlier callbacks took.
                        while (it.hasNext()) {
                            ((SoLoadCallback) it.next()).onFinishSoLoad(soLibName, System.currentTimeMillis() - startTime);
                        }
                        Log.d(TAG, "PreloadSoLoadCallbacks onFinishSoLoad");
                    }
                }
            }
        }
    }

    public static void loadRedLibsOnce(Context context, RedLibLoader libLoader, String soLibName) {
        synchronized (sLoadSoLibsLock) {
            // This ignores the preload flag and always loads the full list, including libraries
            // the preload already loaded.
            if (!sIsNativeLibsLoaded) {
                long startTime = System.currentTimeMillis();
                if (libLoader == null) {
                    libLoader = sLocalLibLoader;
                }
                libLoader.loadLibrary(context, "c++_shared");
                libLoader.loadLibrary(context, "ijkffmpeg");
                libLoader.loadLibrary(context, "ijkpreload");
                libLoader.loadLibrary(context, "png16");
                libLoader.loadLibrary(context, "imagedetect");
                libLoader.loadLibrary(context, "redlog");
                libLoader.loadLibrary(context, "redbase");
                libLoader.loadLibrary(context, "reddownload");
                libLoader.loadLibrary(context, "redstrategycenter");
                libLoader.loadLibrary(context, "opensource");
                libLoader.loadLibrary(context, "openrender");
                libLoader.loadLibrary(context, "opendecoder");
                libLoader.loadLibrary(context, "redplayer");
                // Only the full-load flag is set here, so isNativePreloadLibsLoaded can stay false
                // after a full load.
                sIsNativeLibsLoaded = true;
                synchronized (sLoadCallBackLock) {
                    if (sSoLoadCallbacks != null) {
                        Iterator it = sSoLoadCallbacks.iterator();
                        while (it.hasNext()) {
                            ((SoLoadCallback) it.next()).onFinishSoLoad(soLibName, System.currentTimeMillis() - startTime);
                        }
                        Log.d(TAG, "SoLoadCallbacks onFinishSoLoad");
                    }
                }
            }
        }
    }

    /**
     * Runs without taking sLoadSoLibsLock and returns the previous value. Setting false makes the
     * next loadRedLibsOnce reload everything and notify callbacks again. Setting true makes both
     * load methods skip.
     */
    public static boolean setHaveLoadLibraries(boolean isLoaded) {
        boolean oriValue = sIsNativeLibsLoaded;
        sIsNativeLibsLoaded = isLoaded;
        return oriValue;
    }


    /**
     * Callbacks are never removed, so each registration is called on every completed load, and a
     * callback added twice is called twice.
     */
    public static void setPreloadSoLoadCallback(SoLoadCallback callback) {
        synchronized (sLoadPreloadCallBackLock) {
            sPreloadSoLoadCallbacks.add(callback);
        }
    }

    public static void setSoLoadCallback(SoLoadCallback callback) {
        synchronized (sLoadCallBackLock) {
            sSoLoadCallbacks.add(callback);
        }
    }

    public static boolean isNativeLibsLoaded() {
        return sIsNativeLibsLoaded;
    }

    public static boolean isNativePreloadLibsLoaded() {
        return sIsNativePreloadLibsLoaded;
    }
}
