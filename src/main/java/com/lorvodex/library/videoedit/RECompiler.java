/*
 * Compiles timelines to output files through one of two native backends, picked once in the
 * constructor by an experiment flag: a compiler handle created directly, or the compiler handle
 * owned by an REEditor. Every operation resolves the active handle the same way and is
 * synchronized, and isValid checks whichever backend is active. fileTranscode and
 * compileReverseFile build a temporary REEditTimeline from a file, compile it through compile and
 * then destroy it. The static getActionByErrorCode narrows native error actions to the
 * CompileErrorAction constants.
 */
package com.lorvodex.library.videoedit;

import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavCompileListener;
import com.lorvodex.library.videoedit.callback.IXavExtraSourceListener;
import com.lorvodex.library.videoedit.callback.IXavREEditNotifyListener;
import com.lorvodex.library.videoedit.define.XavCompileConfig;
import com.lorvodex.library.videoedit.globalModel.REGlobalConfig;
import com.lorvodex.library.videoedit.globalModel.RERunTime;
import com.lorvodex.library.videoedit.internal.REEditor;

public class RECompiler {
    private static final String TAG = "RECompiler";
    /**
     * Non-zero only when compiler2 is enabled and not yet destroyed.
     */
    private long mCompilerInstance;
    /**
     * Non-null only when compiler2 is disabled and not yet destroyed; it owns the native compiler
     * handle used in that mode.
     */
    private REEditor mEditor;
    private boolean mEnableCompiler2;

    private native long nativeCreateCompiler(int soundTrackCount);

    private native void nativeDestroyInstance(long instance);

    private native int nativeGetState(long instance);

    private native void nativeReclaimResources(long instance);

    private native void nativeSetCompileListener(long instance, IXavCompileListener listener);

    private native void nativeSetEditNotifyListener(long instance, IXavREEditNotifyListener listener);

    private native void nativeSetExtraSourceListener(long instance, IXavExtraSourceListener listener);

    private native void nativeCancelCompile(long instance);

    private native boolean nativeCompileEditTimeline(long instance, long timeline, String outputPath, long startTime, long endTime, int resolutionPercent, XavCompileConfig compileConfig);

    private native boolean nativeCompileREEditTimeline(long instance, long timeline, String outputPath, long startTime, long endTime, int resolutionPercent, XavCompileConfig compileConfig);

    private static native int nativeGetActionByErrorCode(int errorCode);

    public RECompiler(int soundTrackCount) {
        this.mCompilerInstance = 0L;
        this.mEditor = null;
        this.mEnableCompiler2 = false;
        // Any value other than "0" enables compiler2, including a null value, since
        // "0".equals(null) is false.
        boolean enableCompiler2 = !"0".equals(REGlobalConfig.getExperimentValue(0, "ves_c_andr_enable_compiler2"));
        this.mEnableCompiler2 = enableCompiler2;
        Log.i(TAG, "RECompiler: mEnableCompiler2: " + this.mEnableCompiler2);
        // Only one backend is created; the other stays 0 or null for the object's whole life.
        if (this.mEnableCompiler2) {
            this.mCompilerInstance = nativeCreateCompiler(soundTrackCount);
        } else {
            this.mEditor = new REEditor(soundTrackCount);
        }
    }

    // Maps the native action to a known CompileErrorAction, anything else means no retry
    public static int getActionByErrorCode(int errorCode) {
        // Without a loaded runtime the native lookup is skipped and no retry is reported.
        if (!RERunTime.isLoaded()) {
            return CompileErrorAction.NoRetryNeeded;
        }
        int action = nativeGetActionByErrorCode(errorCode);
        // For example a native action of 2 is returned as TrySoftwareDecode, while an unknown
        // value such as 7 becomes NoRetryNeeded.
        switch (action) {
            case CompileErrorAction.TrySoftwareEncode:
            case CompileErrorAction.TrySoftwareDecode:
            case CompileErrorAction.TryNoRemuxing:
                return action;
            default:
                return CompileErrorAction.NoRetryNeeded;
        }
    }

    /**
     * Returns 0 when it released the active backend and -1 when there was nothing to release, so a
     * second call returns -1.
     */
    public synchronized int destroy() {
        if (this.mEnableCompiler2) {
            long compilerInstance = this.mCompilerInstance;
            if (compilerInstance != 0) {
                nativeDestroyInstance(compilerInstance);
                this.mCompilerInstance = 0L;
                return 0;
            }
        } else if (this.mEditor != null) {
            this.mEditor.destroy();
            this.mEditor = null;
            return 0;
        }
        return -1;
    }

    public synchronized void cancelCompile() {
        if (!isValid()) {
            return;
        }
        // isValid has already ensured the chosen backend exists, so mEditor is non-null whenever
        // it is used here.
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        nativeCancelCompile(instance);
    }

    public synchronized void reclaimResources() {
        if (!isValid()) {
            return;
        }
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        nativeReclaimResources(instance);
    }

    public synchronized void setCompileListener(IXavCompileListener listener) {
        if (!isValid()) {
            return;
        }
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        nativeSetCompileListener(instance, listener);
    }

    public synchronized void setExtraSourceListener(IXavExtraSourceListener listener) {
        if (!isValid()) {
            return;
        }
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        nativeSetExtraSourceListener(instance, listener);
    }

    public synchronized void setEditNotifyListener(IXavREEditNotifyListener listener) {
        if (!isValid()) {
            return;
        }
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        nativeSetEditNotifyListener(instance, listener);
    }

    /**
     * The two compile overloads differ only in the native entry point and timeline type; a null
     * timeline throws at getInternalObject.
     */
    public synchronized boolean compile(XavEditTimeline timeline, String outputPath, long startTime, long endTime, int resolutionPercent, XavCompileConfig compileConfig) {
        if (!isValid()) {
            return false;
        }
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        return nativeCompileEditTimeline(instance, timeline.getInternalObject(), outputPath, startTime, endTime, resolutionPercent, compileConfig);
    }

    public synchronized boolean compile(REEditTimeline timeline, String outputPath, long startTime, long endTime, int resolutionPercent, XavCompileConfig compileConfig) {
        if (!isValid()) {
            return false;
        }
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        return nativeCompileREEditTimeline(instance, timeline.getInternalObject(), outputPath, startTime, endTime, resolutionPercent, compileConfig);
    }

    /**
     * A failed frame-rate change is only logged and the compile still runs; the temporary timeline
     * is destroyed after compile returns, whatever its result.
     */
    public synchronized boolean fileTranscode(String mediaPath, long startTime, long endTime, int transcodeFps, String outputPath, int resolutionPercent, XavCompileConfig compileConfig) {
        if (!isValid()) {
            return false;
        }
        REEditTimeline timeline = REEditTimeline.createTimelineWithFile(mediaPath, startTime, endTime);
        if (timeline != null && !timeline.invalidObject()) {
            if (!timeline.changeVideoFrameRate(transcodeFps)) {
                ComparisonHelper.log(TAG, "fileTranscode change video frame rate failed, fps = " + transcodeFps);
            }
            // Calling the synchronized compile here works because Java monitors are reentrant for
            // the thread that already holds the lock.
            boolean result = compile(timeline, outputPath, startTime, endTime, resolutionPercent, compileConfig);
            timeline.destroy();
            return result;
        }
        ComparisonHelper.log(TAG, "fileTranscode: invalid timeline");
        return false;
    }

    public synchronized boolean compileReverseFile(String mediaPath, String outputPath) {
        if (!isValid()) {
            return false;
        }
        // The same start and end bounds, 0 and -1, are used both to build the timeline and to
        // compile it.
        REEditTimeline timeline = REEditTimeline.createTimelineWithFile(mediaPath, 0L, -1L);
        if (timeline != null && !timeline.invalidObject()) {
            // Only the first clip of the main track is reversed; resolutionPercent 0 and a null
            // config are passed to compile.
            timeline.getMainTrack().getClipByIndex(0).setReverse(true);
            boolean result = compile(timeline, outputPath, 0L, -1L, 0, null);
            timeline.destroy();
            return result;
        }
        ComparisonHelper.log(TAG, "compileReverseFile: invalid timeline");
        return false;
    }

    public synchronized boolean isCompiling() {
        if (!isValid()) {
            return false;
        }
        long instance = this.mEnableCompiler2 ? this.mCompilerInstance : this.mEditor.getNativeCompilerInstance();
        // True only when the native state equals 5; any other state, or an invalid compiler, gives
        // false.
        return nativeGetState(instance) == 5;
    }

    /**
     * Checks the handle under compiler2 and the editor otherwise, logging on failure.
     */
    public synchronized boolean isValid() {
        if (this.mEnableCompiler2) {
            if (this.mCompilerInstance == 0) {
                ComparisonHelper.log(TAG, "isValid: invalid instance");
                return false;
            }
            return true;
        } else if (this.mEditor == null) {
            ComparisonHelper.log(TAG, "isValid: invalid instance");
            return false;
        } else {
            return true;
        }
    }

    /**
     * getActionByErrorCode compares native results directly against these constants, so their
     * values must match the native action codes.
     */
    public static class CompileErrorAction {
        public static final int NoRetryNeeded = 0;
        public static final int TryNoRemuxing = 3;
        public static final int TrySoftwareDecode = 2;
        public static final int TrySoftwareEncode = 1;
    }
}
