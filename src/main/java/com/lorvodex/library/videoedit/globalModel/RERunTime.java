/*
 * Starts and queries the native video-edit runtime and its Zeus engine plugin. The static block
 * tries to load the native libraries, and g_loaded records whether nativeStart succeeded. Both
 * start overloads end in the one that takes an EGLContext. That overload loads experiment and log
 * settings through REGlobalConfig when they were registered, then calls nativeStart under
 * g_loadMutex, so only one thread performs the native start. Many helpers check the loaded flag
 * first and, when the runtime is not running, return false, an empty value or a default object
 * instead of calling native code.
 */
package com.lorvodex.library.videoedit.globalModel;

import android.app.Service;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.util.Log;

import app.loader.NativeLibraryLoader;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavErrorReportListener;
import com.lorvodex.library.videoedit.callback.IXavLogListener;
import com.lorvodex.library.videoedit.callback.IXavRenderInfoReportListener;
import com.lorvodex.library.videoedit.define.XavDebugInfo;
import com.lorvodex.library.videoedit.define.XavDumpOriginFrameInfo;
import com.lorvodex.library.videoedit.define.XavTranscodeConfig;
import com.zeus.zeusengine.ZeusEngineApplication;

import java.io.File;

public class RERunTime {
    static {
        NativeLibraryLoader.tryLoadLibrary("c++_shared");
        NativeLibraryLoader.tryLoadLibrary("InsightWrapper");
        NativeLibraryLoader.tryLoadLibrary("zeusEngine");
        NativeLibraryLoader.tryLoadLibrary("ares");
    }

    private static final String LOGTAG = "RERunTime";
    /**
     * Lock used only by start; every other method reads the flag without it.
     */
    private static Object g_loadMutex = new Object();
    /**
     * Set only by start and cleared only by destroy. A failed nativeStart leaves it false, so a
     * later start tries again.
     */
    private static boolean g_loaded = false;

    private native static void nativeReclaimResources();
    private native static void nativeGetDebugInfo(XavDebugInfo debugInfo);
    private native static String nativeGetDumpPath();
    private native static void nativeGetDumpOriginFrameInfo(XavDumpOriginFrameInfo info, String srcFilePath);
    private native static int nativeNeedCompress(String srcFilePath, XavTranscodeConfig info);
    private native static boolean nativeNeedTranscode(String srcFilePath);

    private native static boolean nativeStart(Context context, int ret, long eglContexthandle, String res_path,Service service);
    private native static boolean nativeDestroy();

    static private native boolean nativeSetLogLevel(int level);
    static private native void nativeSetLogListener(IXavLogListener listener, boolean isSync);

    static private native boolean nativeActiveZeusPlugin();
    static private native boolean nativeIsActiveZeusPlugin();
    static private native void nativeDestroyZeus();
    static private native String nativeResourceMonitorGetInfo();
    static private native void nativeOpenZeusVerboseStack(boolean isOpen);
    static private native void nativeSetZeusReportListener(IXavRenderInfoReportListener listener);
    static private native void nativeSetErrorReportListener(IXavErrorReportListener listener);

    public static class ZeusInfoReport {
        /**
         * @introduction Register and set listener, ignored when resdk is not loaded
         * @param listener render info listener
         */
        public static void setRenderInfoListener(IXavRenderInfoReportListener listener) {
            // A listener passed before start is dropped rather than queued, so these setters need
            // to run after a successful start.
            if (!RERunTime.isLoaded()) {
                return;
            }
            RERunTime.nativeSetZeusReportListener(listener);
        }

        /**
         * @introduction Register and set listener, ignored when resdk is not loaded
         * @param listener error report listener
         */
        public static void setErrorReportListener(IXavErrorReportListener listener) {
            if (!RERunTime.isLoaded()) {
                return;
            }
            RERunTime.nativeSetErrorReportListener(listener);
        }
    }

    public static class ResourceMonitor {
        /**
         * Calls native code directly, without the loaded check most other helpers make.
         */
        public static String GetInfo() {
            return RERunTime.nativeResourceMonitorGetInfo();
        }
    }


    public static class ZeusPlugin {
        /**
         * Active zeus plugin.
         * if false, Active fail!
         */
        public static boolean active(){
            // Initializes the Zeus engine before native activation; if initialization fails, the
            // plugin is never activated and false is returned. Neither step checks isLoaded.
            if (!ZeusEngineApplication.zsEngineInit(1, 0, 0, true)) {
                return false;
            }

            return RERunTime.nativeActiveZeusPlugin();
        }

        /**
         * Shut down the zeus engine and destroy the plugin
         */
        public static void destoryZeus(){
            // Engine shutdown runs before the native plugin teardown; destroy calls this same
            // method.
            ZeusEngineApplication.zsEngineShutDown(1);
            RERunTime.nativeDestroyZeus();
        }

        /**
         * isActive() means Zeus used to active
         */
        public static boolean isActive(){
            // Reports false before start instead of asking native code.
            if(!RERunTime.isLoaded()){
                return false;
            }
            return RERunTime.nativeIsActiveZeusPlugin();
        }

        /**
         * Set open zeus verbose stack info.
         */
        public static void openVerboseStack(boolean isOpen){
            if(!RERunTime.isLoaded()){
                return;
            }
            // Sets the engine debug log and the native verbose stack together, so both follow the
            // same isOpen value.
            ZeusEngineApplication.zsEngineSetOpenDebugLog(1, isOpen);
            RERunTime.nativeOpenZeusVerboseStack(isOpen);
        }

        /**
         * Set ai model path for zeusEngine
         * @param path ai model path
         * @param type ai model type
         */
        public static void setAiModelPath(String path, int type){
            // path must not be null, since isEmpty is called on it; an empty path returns without
            // touching the engine. No loaded check is made.
            if (path.isEmpty()) {
                return;
            }

            ZeusEngineApplication.zsEngineSetAiModelPath(1, type, path);
        }

        public static void setLuaPath(String path){
            // Same rule as setAiModelPath: null is not allowed, and an empty path is ignored.
            if (path.isEmpty()) {
                return;
            }

            ZeusEngineApplication.zsEngineSetLuaPath(1, path);
        }
    }

    public static class LogWorker {
        static public boolean setLogLevel(int level) {
            // Returns false without calling native code when the runtime is not loaded or the
            // level lies outside 1 to 4, for example 5; otherwise the native result is returned.
            if(RERunTime.isLoaded() == false){
                return false;
            }
            if(level != 1 && level != 2 && level != 3 && level != 4){
                return false;
            }
            return RERunTime.nativeSetLogLevel(level);
        }

        static public boolean setLogListener(IXavLogListener listener, boolean isSyncBlock) {
            // Returns true whenever the runtime is loaded, because the native setter gives back no
            // result; false means the listener was not passed on.
            if(RERunTime.g_loaded == false){
                return false;
            }
            RERunTime.nativeSetLogListener(listener, isSyncBlock);
            return true;
        }
    }

    static public boolean start(Context context, int level) {
        // Shortcut for starting with no shared EGL context; it repeats the loaded and null-context
        // checks that the three-argument start also makes.
        if(RERunTime.g_loaded == true){
            ComparisonHelper.log(LOGTAG, "/videoedit: Ares has been started!");
            return true;
        }
        if(context == null){
            return false;
        }
        return start(context, level, EGL14.EGL_NO_CONTEXT);
    }

    /*
      * @brief resdk start function, resdk init is called here
      * @param context, android context
      * @param eglCon, binding egl context from user sdk
      */
    static public boolean start(Context context, int level, EGLContext eglCon) {
        // This unlocked first check lets repeat calls return quickly. The same check is made again
        // inside the lock, for the case where another thread finished start in between.
        if(RERunTime.g_loaded == true){
            ComparisonHelper.log(LOGTAG, "resdk has been started!");
            return true;
        }

        if(context == null){
            return false;
        }

        // When listeners were registered, loading them must succeed first, so a failed experiment
        // load ends start with false and nativeStart never runs. Without registration, start
        // continues and only logs a warning.
        boolean expAndLog = REGlobalConfig.configInfoIsRegister();
        if(expAndLog == true) {
            ComparisonHelper.log(LOGTAG, "load exp and log info");
            if (!REGlobalConfig.loadSDKConfigInfo()) {
                ComparisonHelper.log(LOGTAG, "load sdk config failure");
                return false;
            }
        } else {
            ComparisonHelper.log(LOGTAG, "exp and log unregister, that will lead unknown error");
        }
        synchronized (RERunTime.g_loadMutex){
            if(RERunTime.g_loaded == true){
                ComparisonHelper.log(LOGTAG, "resdk has been started!");
                return true;
            }

            // Falls back to an empty resource path when getFilesDir returns null or throws;
            // otherwise a files directory of /x/files gives /x/files/revesdk.
            String res_path = "";
            try{
                File internalDir = context.getFilesDir();
                if(internalDir != null) {
                    res_path  = internalDir.getPath() + "/revesdk";
                }
            }
            catch(Exception e){
                ComparisonHelper.log(LOGTAG, "Load internal res is failed! \nmessage: " + e.getMessage());
            }

            // A pending EGL error is only logged, and start continues regardless.
            if (eglCon != null && eglCon != EGL14.EGL_NO_CONTEXT) {
                int errorCode = EGL14.eglGetError();
                if (errorCode != EGL14.EGL_SUCCESS) {
                    ComparisonHelper.log(LOGTAG, "EGL Error! error code = " + errorCode);
                }
            }

            // A null context passes handle 0, while EGL_NO_CONTEXT from the two-argument start
            // goes through its own getNativeHandle. The level is the second argument and no
            // Service is supplied. The native result becomes the loaded flag directly.
            RERunTime.g_loaded = RERunTime.nativeStart(context, level, eglCon == null ? 0 : eglCon.getNativeHandle(), res_path, null);
            // Logged whether or not nativeStart succeeded; only the returned flag tells which.
            Log.d(LOGTAG, "resdk load complete");
            return RERunTime.g_loaded;
        }
    }

    public static boolean isLoaded() {
        return g_loaded;
    }

    static public void reclaimResources() {
        // Only logs when called before start.
        if(RERunTime.g_loaded == false){
            ComparisonHelper.log(LOGTAG, "resdk has not been started!");
            return;
        }
        RERunTime.nativeReclaimResources();
    }

    static public XavDebugInfo getDebugInfo(){
        // A new XavDebugInfo is created on every call. Before start it is returned as constructed,
        // so callers get default field values instead of null; otherwise it is handed to
        // nativeGetDebugInfo before being returned.
        XavDebugInfo debugInfo = new XavDebugInfo();
        if(g_loaded == false){
            ComparisonHelper.log(LOGTAG, "resdk is not loaded!");
            return debugInfo;
        }
        RERunTime.nativeGetDebugInfo(debugInfo);
        return debugInfo;
    }

    static public String getDumpPath(){
        if(g_loaded == false){
            ComparisonHelper.log(LOGTAG, "resdk is not loaded!");
            // Returns an empty string, never null, before start.
            return "";
        }
        return RERunTime.nativeGetDumpPath();
    }

    static public XavDumpOriginFrameInfo getDumpOriginFrameInfo(String srcFilePath){
        // Same pattern as getDebugInfo: a fresh object, passed to native code together with
        // srcFilePath only when the runtime is loaded.
        XavDumpOriginFrameInfo info = new XavDumpOriginFrameInfo();
        if(g_loaded == false) {
            ComparisonHelper.log(LOGTAG, "resdk is not loaded!");
            return info;
        }
        RERunTime.nativeGetDumpOriginFrameInfo(info, srcFilePath);
        return info;
    }

    /**
     * @brief, Check for compression requirements of the video
     * @param srcFilePath, source file path
     * @param info, MUTABLE, compress parameters, compressReason is updated when compression is needed
     * @return true if the video needs compression or resdk is not loaded
     */
    static public boolean needCompress(String srcFilePath, XavTranscodeConfig info){
        // The loaded check comes first, so before start the answer is true even for a null path;
        // after start a null path gives false.
        if(g_loaded == false) {
            ComparisonHelper.log(LOGTAG, "resdk is not loaded!");
            return true;
        }
        if(srcFilePath == null){
            ComparisonHelper.log(LOGTAG, "file path is null");
            return false;
        }
        // A positive native result is used as an index into XavCompressReason.values() and stored
        // in info.compressReason before true is returned; for example, 2 selects the third
        // constant. A result past the last constant throws ArrayIndexOutOfBoundsException. Zero or
        // negative means no compression, and compressReason is not touched.
        int error = RERunTime.nativeNeedCompress(srcFilePath, info);
        if (error > 0) {
            // update transcode reason
            info.compressReason = XavTranscodeConfig.XavCompressReason.values()[error];
            return true;
        }
        return false;
    }

    /**
     * @introduction, get whether a video needs to be transcoded
     *
     * @param srcFilePath file path to check
     * @return true if the video needs to be transcoded, or is false
     */
    public static boolean needFileTranscode(String srcFilePath) {
        // Unlike needCompress, this returns false before start; null and empty paths also give
        // false without a native call.
        if(g_loaded == false) {
            ComparisonHelper.log(LOGTAG, "resdk is not loaded!");
            return false;
        }
        if(srcFilePath == null || srcFilePath.isEmpty() == true) {
            ComparisonHelper.log(LOGTAG, "Input is empty " + "srcFilePath = " + srcFilePath );
            return false;
        }
        boolean result = RERunTime.nativeNeedTranscode(srcFilePath);
        return result;
    }

    /**
     * Clears the loaded flag before teardown, so from then on the loaded-gated methods return
     * their defaults. Zeus shutdown runs before nativeDestroy, and a second call only logs.
     */
    static private void destroy(){
        if(g_loaded == false){
            ComparisonHelper.log(LOGTAG, "resdk is not loaded!");
            return;
        }
        g_loaded = false;
        ZeusPlugin.destoryZeus();
        RERunTime.nativeDestroy();
    }
}
