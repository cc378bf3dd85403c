/*
 * Wraps one native capture engine, held as a long handle, and forwards camera frames, recording,
 * still and live-photo capture, display attachment, listener registration and lifecycle hints to
 * native methods. The constructor creates the handle and destroy releases it and sets it back to
 * zero. Every public instance method first calls isValid, so once the handle is zero each call
 * quietly does nothing, or returns false, null or CaptureModeNormal. Only destroy, isValid and the
 * attach and detach methods are synchronized; the other calls read the handle without taking the
 * lock. The nested ZeusCaptureInfoReport class sets process-wide listeners through static natives
 * and needs no instance.
 */
package com.lorvodex.library.videoedit;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavCaptureLivePhotoListener;
import com.lorvodex.library.videoedit.callback.IXavCapturePerformanceListener;
import com.lorvodex.library.videoedit.callback.IXavCaptureRecordListener;
import com.lorvodex.library.videoedit.callback.IXavCaptureTakePictureListener;
import com.lorvodex.library.videoedit.callback.IXavErrorReportListener;
import com.lorvodex.library.videoedit.callback.IXavRenderInfoReportListener;
import com.lorvodex.library.videoedit.capture.XavAudioManager;
import com.lorvodex.library.videoedit.capture.XavBeauty;
import com.lorvodex.library.videoedit.capture.XavCameraFilterManager;
import com.lorvodex.library.videoedit.capture.XavCaptureMessageManager;
import com.lorvodex.library.videoedit.capture.XavZeusCaptureFilter;
import com.lorvodex.library.videoedit.define.XavCaptureVideoFrame;
import com.lorvodex.library.videoedit.define.XavPreviewDetectedInfo;
import com.lorvodex.library.videoedit.globalModel.RERunTime;

public class RECapture {
    /**
     * Log tag passed to ComparisonHelper.log by isValid and the resolution and frame-rate checks.
     */
    private static final String TAG = "RECapture";
    /**
     * Native capture handle; zero means no engine exists, either because creation returned zero or
     * because destroy has run, and isValid tests exactly this.
     */
    private long mCaptureInstance = 0;

    /**
     * Every non-static native here takes the capture handle as its first argument; the two static
     * natives below set listeners without any handle.
     */
    private native boolean nativeAttachVideoDisplayWindow(long instance, long displayInstance);

    private native void nativeCancelRecording(long instance);

    private native boolean nativeChangeVideoFrameRate(long instance, int frameRate, int frameRateBase);

    private native boolean nativeChangeVideoResolution(long instance, int width, int height);

    private native void nativeClearCaptureCache(long instance);

    private native long nativeCreateInstance();

    private native void nativeDestroyInstance(long instance);

    private native boolean nativeDetachVideoDisplayWindow(long instance, long displayInstance);

    private native void nativeEnableZeusEffect(long instance, boolean enable);

    private native XavAudioManager nativeGetAudioManager(long instance);

    private native XavBeauty nativeGetBeauty(long instance);

    private native XavCameraFilterManager nativeGetCameraFilterManager(long instance);

    private native int nativeGetCaptureMode(long instance);

    private native XavCaptureMessageManager nativeGetMessageManager(long instance);

    private native XavZeusCaptureFilter nativeGetZeusCaptureFilter(long instance);

    private native XavPreviewDetectedInfo nativeGetZeusPreviewDetectedInfo(long instance);

    /**
     * The argument order must stay in step with the single call in processVideoFrame, which passes
     * fifteen values positionally.
     */
    private native void nativeProcessVideoFrame(long instance, byte[] data, int pixelFormat, int width, int height, int rotation, int cameraFacing, boolean saveAsImage, String saveAsImageUUID, int frameType, int texId, int colorRange, int colorSpace, float[] transformMatrix, int deviceRotation);

    private native void nativeSetCaptureLivePhotoListener(long instance, IXavCaptureLivePhotoListener listener);

    private native void nativeSetCaptureMode(long instance, int mode);

    private native void nativeSetCapturePerformanceListener(long instance, IXavCapturePerformanceListener listener, float highlightFps, float lowlightFps);

    private native void nativeSetCaptureRecordListener(long instance, IXavCaptureRecordListener listener);

    private native void nativeSetCaptureTakePictureListener(long instance, IXavCaptureTakePictureListener listener);

    private native void nativeSetCaptureTime(long instance, long duration, long minDuration);

    private static native void nativeSetErrorReportListener(IXavErrorReportListener listener);

    private native boolean nativeSetLivePhotoCachePath(long instance, String cachePath, String rootPath);

    private static native void nativeSetZeusReportListener(IXavRenderInfoReportListener listener);

    private native void nativeStartCaptureCache(long instance);

    private native boolean nativeStartRecording(long instance, String outputPath, int captureOrientation);

    private native void nativeStopRecording(long instance);

    private native boolean nativeTakeLivePhoto(long instance, String fileName, int isFlip, String cancelFlag);

    private native void nativeTakePicture(long instance, String fileName);

    private native void nativeWillEnterBackground(long instance);

    private native void nativeWillEnterForeground(long instance);

    /**
     * If nativeCreateInstance returns 0 the object is usable but invalid from the start, so every
     * later call falls into its isValid guard.
     */
    public RECapture() {
        this.mCaptureInstance = 0L;
        this.mCaptureInstance = nativeCreateInstance();
    }

    /**
     * Zeroing the handle after the native release makes any second destroy a no-op and turns all
     * later calls into guarded no-ops; synchronized keeps this from interleaving with attach or
     * detach.
     */
    public synchronized void destroy() {
        if (isValid()) {
            nativeDestroyInstance(this.mCaptureInstance);
            this.mCaptureInstance = 0L;
        }
    }

    /**
     * Returns true only when the engine is valid, the view is non-null, its internal object is
     * non-zero and the native attach succeeds; any other case gives false without a native call.
     */
    public synchronized boolean attachVideoDisplayWindow(XavSurfaceView displayView) {
        boolean isAttached = false;
        if (!isValid()) {
            return false;
        }
        if (displayView != null) {
            if (displayView.getInternalObject() != 0) {
                isAttached = nativeAttachVideoDisplayWindow(this.mCaptureInstance, displayView.getInternalObject());
            }
        }
        return isAttached;
    }

    /**
     * Same rules as the XavSurfaceView overload, applied to a texture view's internal object.
     */
    public synchronized boolean attachVideoDisplayWindow(XavTextureView displayView) {
        boolean isAttached = false;
        if (!isValid()) {
            return false;
        }
        if (displayView != null) {
            if (displayView.getInternalObject() != 0) {
                isAttached = nativeAttachVideoDisplayWindow(this.mCaptureInstance, displayView.getInternalObject());
            }
        }
        return isAttached;
    }

    /**
     * Unlike attach, a null view is not skipped: zero is passed as the display handle and the
     * native side decides what that means.
     */
    public synchronized void detachVideoDisplayWindow(XavSurfaceView displayView) {
        if (!isValid()) {
            return;
        }
        long nativeDisplayInstance = 0;
        if (displayView != null) {
            nativeDisplayInstance = displayView.getInternalObject();
        }
        nativeDetachVideoDisplayWindow(this.mCaptureInstance, nativeDisplayInstance);
    }

    /**
     * Mirrors the XavSurfaceView detach, with zero sent for a null view.
     */
    public synchronized void detachVideoDisplayWindow(XavTextureView displayView) {
        if (!isValid()) {
            return;
        }
        long nativeDisplayInstance = 0;
        if (displayView != null) {
            nativeDisplayInstance = displayView.getInternalObject();
        }
        nativeDetachVideoDisplayWindow(this.mCaptureInstance, nativeDisplayInstance);
    }

    /**
     * Same checks as the other attach overloads; note that the web view's internal object is read
     * here without the lock that detach takes.
     */
    public synchronized boolean attachVideoDisplayWindow(XavWebView displayView) {
        boolean isAttached = false;
        if (!isValid()) {
            return false;
        }
        if (displayView != null) {
            if (displayView.getInternalObject() != 0) {
                isAttached = nativeAttachVideoDisplayWindow(this.mCaptureInstance, displayView.getInternalObject());
            }
        }
        return isAttached;
    }

    public synchronized void detachVideoDisplayWindow(XavWebView displayView) {
        if (!isValid()) {
            return;
        }
        // The lock is held across reading the handle and the native detach, so the web view's
        // internal object cannot change between the two steps.
        displayView.lockInternalObject();
        long webView = displayView.getInternalObject();
        nativeDetachVideoDisplayWindow(this.mCaptureInstance, webView);
        displayView.unlockInternalObject();
    }

    /**
     * Not synchronized; it skips invalid engines and null frames, then converts each enum field of
     * the frame to its int value and passes buffer, texture id and transform matrix through
     * unchanged.
     */
    public void processVideoFrame(XavCaptureVideoFrame captureVideoFrame) {
        if (!isValid() || captureVideoFrame == null) {
            return;
        }
        int pixelFormat = captureVideoFrame.pixelFormat.getValue();
        int rotation = captureVideoFrame.rotation.getValue();
        int cameraFacing = captureVideoFrame.cameraFacing.getValue();
        int frameType = captureVideoFrame.frameType.getValue();
        // The frame's fields are named coloeRange and coloeSpace; they are read as they stand.
        int colorRange = captureVideoFrame.coloeRange.getValue();
        int colorSpace = captureVideoFrame.coloeSpace.getValue();
        int devieceRotation = captureVideoFrame.deviceRotation.getValue();
        nativeProcessVideoFrame(this.mCaptureInstance, captureVideoFrame.data, pixelFormat, captureVideoFrame.width, captureVideoFrame.height, rotation, cameraFacing, captureVideoFrame.saveAsImage, captureVideoFrame.saveAsImageUUID, frameType, captureVideoFrame.texID, colorRange, colorSpace, captureVideoFrame.transformMatrix, devieceRotation);
    }

    /**
     * Each getter below returns null when the engine is invalid, so callers must check the result
     * before use.
     */
    public XavBeauty getBeauty() {
        if (!isValid()) {
            return null;
        }
        return nativeGetBeauty(this.mCaptureInstance);
    }

    public XavCameraFilterManager getCameraFilterManager() {
        if (!isValid()) {
            return null;
        }
        return nativeGetCameraFilterManager(this.mCaptureInstance);
    }

    public XavZeusCaptureFilter getZeusCaptureFilter() {
        if (!isValid()) {
            return null;
        }
        return nativeGetZeusCaptureFilter(this.mCaptureInstance);
    }

    public XavAudioManager getAudioManager() {
        if (!isValid()) {
            return null;
        }
        return nativeGetAudioManager(this.mCaptureInstance);
    }

    public XavPreviewDetectedInfo getZeusPreviewDetectedInfo() {
        if (!isValid()) {
            return null;
        }
        return nativeGetZeusPreviewDetectedInfo(this.mCaptureInstance);
    }

    public void setCaptureRecordListener(IXavCaptureRecordListener listener) {
        if (!isValid()) {
            return;
        }
        nativeSetCaptureRecordListener(this.mCaptureInstance, listener);
    }

    public void setCaptureTakePictureListener(IXavCaptureTakePictureListener listener) {
        if (!isValid()) {
            return;
        }
        nativeSetCaptureTakePictureListener(this.mCaptureInstance, listener);
    }

    /**
     * Both fps thresholds are handed to native as given, with no range check.
     */
    public void setCapturePerformanceListener(IXavCapturePerformanceListener listener, float highlightFps, float lowlightFps) {
        if (!isValid()) {
            return;
        }
        nativeSetCapturePerformanceListener(this.mCaptureInstance, listener, highlightFps, lowlightFps);
    }

    /**
     * Convenience overload that uses 18.0 for both the highlight and the lowlight thresholds.
     */
    public void setCapturePerformanceListener(IXavCapturePerformanceListener listener) {
        if (!isValid()) {
            return;
        }
        nativeSetCapturePerformanceListener(this.mCaptureInstance, listener, 18.0f, 18.0f);
    }

    /**
     * Returns false for an invalid engine or an empty path; a null path throws
     * NullPointerException at isEmpty instead of returning false.
     */
    public boolean startRecording(String outputPath, int captureOrientation) {
        if (!isValid()) {
            return false;
        }
        if (outputPath.isEmpty()) {
            return false;
        }
        boolean ret = nativeStartRecording(this.mCaptureInstance, outputPath, captureOrientation);
        return ret;
    }

    public void stopRecording() {
        if (!isValid()) {
            return;
        }
        nativeStopRecording(this.mCaptureInstance);
    }

    public void cancelRecording() {
        if (!isValid()) {
            return;
        }
        nativeCancelRecording(this.mCaptureInstance);
    }

    /**
     * Duration and minimum duration go to native unchecked; their units are set by the native
     * side.
     */
    public void setCaptureTime(long duration, long minDuration) {
        if (!isValid()) {
            return;
        }
        nativeSetCaptureTime(this.mCaptureInstance, duration, minDuration);
    }

    /**
     * Unlike takeLivePhoto there is no empty-name check, so the native call receives fileName
     * exactly as given.
     */
    public void takePicture(String fileName) {
        if (!isValid()) {
            return;
        }
        nativeTakePicture(this.mCaptureInstance, fileName);
    }

    /**
     * False for an invalid engine or empty file name, otherwise the native result; a null name
     * throws at isEmpty.
     */
    public boolean takeLivePhoto(String fileName, int isFlip, String cancelFlag) {
        if (!isValid()) {
            return false;
        }
        if (fileName.isEmpty()) {
            return false;
        }
        boolean ret = nativeTakeLivePhoto(this.mCaptureInstance, fileName, isFlip, cancelFlag);
        return ret;
    }

    public void setCaptureLivePhotoListener(IXavCaptureLivePhotoListener listener) {
        if (!isValid()) {
            return;
        }
        nativeSetCaptureLivePhotoListener(this.mCaptureInstance, listener);
    }

    /**
     * Both paths must be non-empty, for example an empty rootPath returns false before any native
     * call.
     */
    public boolean setLivePhotoCachePath(String cachePath, String rootPath) {
        if (!isValid()) {
            return false;
        }
        if (cachePath.isEmpty() || rootPath.isEmpty()) {
            return false;
        }
        boolean ret = nativeSetLivePhotoCachePath(this.mCaptureInstance, cachePath, rootPath);
        return ret;
    }

    public void startCaptureCache() {
        if (!isValid()) {
            return;
        }
        nativeStartCaptureCache(this.mCaptureInstance);
    }

    public void clearCaptureCache() {
        if (!isValid()) {
            return;
        }
        nativeClearCaptureCache(this.mCaptureInstance);
    }

    public XavCaptureMessageManager getMessageManager() {
        if (!isValid()) {
            return null;
        }
        return nativeGetMessageManager(this.mCaptureInstance);
    }

    /**
     * Rejects a non-positive width or height with a log line, so 1280 by 0 returns false; valid
     * sizes are logged and then passed to native.
     */
    public boolean changeVideoResolution(int width, int height) {
        if (!isValid()) {
            return false;
        }
        if (width <= 0 || height <= 0) {
            ComparisonHelper.log(TAG, "Invalid params presetWidth = " + width + "presetHeight = " + height);
            return false;
        }
        ComparisonHelper.log(TAG, "changeVideoResolution presetWidth = " + width + "presetHeight = " + height);
        return nativeChangeVideoResolution(this.mCaptureInstance, width, height);
    }

    /**
     * Accepts only 5, 10, 15, 24, 25 and 30 fps and sends the rate as a numerator with base 1, so
     * 30 becomes 30/1; any other value, such as 60, is logged and returns false.
     */
    public boolean changeVideoFrameRate(int videoFps) {
        int captureFrameRate;
        if (!isValid()) {
            return false;
        }
        if (videoFps == 5) {
            captureFrameRate = 5;
        } else if (videoFps == 10) {
            captureFrameRate = 10;
        } else if (videoFps == 15) {
            captureFrameRate = 15;
        } else if (videoFps == 30) {
            captureFrameRate = 30;
        } else if (videoFps == 24) {
            captureFrameRate = 24;
        } else if (videoFps == 25) {
            captureFrameRate = 25;
        } else {
            ComparisonHelper.log(TAG, "videoFps is invalid:" + videoFps);
            return false;
        }
        return nativeChangeVideoFrameRate(this.mCaptureInstance, captureFrameRate, 1);
    }

    /**
     * A null mode throws NullPointerException at getValue once the engine is valid.
     */
    public void setCaptureMode(CaptureMode mode) {
        if (!isValid()) {
            return;
        }
        nativeSetCaptureMode(this.mCaptureInstance, mode.getValue());
    }

    /**
     * The native int is turned back into an enum by index into values(), which only works because
     * each constant's value equals its ordinal (0, 1, 2); a native value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public CaptureMode getCaptureMode() {
        if (!isValid()) {
            return CaptureMode.CaptureModeNormal;
        }
        int modeValue = nativeGetCaptureMode(this.mCaptureInstance);
        return CaptureMode.values()[modeValue];
    }

    public void enableZeusEffect(boolean enable) {
        if (!isValid()) {
            return;
        }
        nativeEnableZeusEffect(this.mCaptureInstance, enable);
    }

    /**
     * Background and foreground hints are forwarded as-is; nothing is tracked on the Java side.
     */
    public void willEnterBackground() {
        if (!isValid()) {
            return;
        }
        nativeWillEnterBackground(this.mCaptureInstance);
    }

    public void willEnterForeground() {
        if (!isValid()) {
            return;
        }
        nativeWillEnterForeground(this.mCaptureInstance);
    }

    /**
     * Synchronized so it sees the handle written by destroy; each call on a zero handle writes a
     * log line, so every guarded call after destroy logs once.
     */
    public synchronized boolean isValid() {
        if (this.mCaptureInstance == 0) {
            ComparisonHelper.log(TAG, "isValid: invalid instance");
            return false;
        }
        return true;
    }

    /**
     * Static registration of global listeners; calls are silently ignored while RERunTime reports
     * the native runtime is not loaded.
     */
    public static class ZeusCaptureInfoReport {
        public static void setRenderInfoListener(IXavRenderInfoReportListener listener) {
            if (!RERunTime.isLoaded()) {
                return;
            }
            RECapture.nativeSetZeusReportListener(listener);
        }

        public static void setErrorReportListener(IXavErrorReportListener listener) {
            if (!RERunTime.isLoaded()) {
                return;
            }
            RECapture.nativeSetErrorReportListener(listener);
        }
    }

    /**
     * Each value is sent to native by setCaptureMode, and getCaptureMode maps back by ordinal, so
     * the declaration order must keep matching the values.
     */
    public enum CaptureMode {
        CaptureModeNormal(0),
        CaptureModeLivePhotoCachePacket(1),
        CaptureModeLivePhotoSavePixelBuffer(2);
        
        private int value;

        CaptureMode(int aValue) {
            this.value = aValue;
        }

        public int getValue() {
            return this.value;
        }
    }
}
