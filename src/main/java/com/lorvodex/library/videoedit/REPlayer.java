package com.lorvodex.library.videoedit;

import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavExtraSourceListener;
import com.lorvodex.library.videoedit.callback.IXavPlaybackListener;
import com.lorvodex.library.videoedit.callback.IXavPreviewDetectionListener;
import com.lorvodex.library.videoedit.callback.IXavREEditNotifyListener;
import com.lorvodex.library.videoedit.globalModel.REGlobalConfig;
import com.lorvodex.library.videoedit.internal.REEditor;
import com.lorvodex.library.videoedit.warpper.REBitmapWarpper;

/**
 * API for audio and video playback control and status management
 */
public class REPlayer {
    private static final String TAG = "REPlayer";
    // REEditor实例对象
    private REEditor mEditor = null;
    // 是否是新的播放器
    private boolean mEnablePlayer2 = false;
    // 新的播放器
    private long mPlayerInstance = 0;

    /**
     * Create a player
     *
     * @param decoderType media decoder type
     */
    public REPlayer(int decoderType) {
        // The backend is fixed here for the life of the object. Any experiment value other than
        // the string "0", including null, selects the newer native player; only an explicit "0"
        // keeps REEditor.
        mEnablePlayer2 = !"0".equals(REGlobalConfig.getExperimentValue(0, "ves_c_andr_enable_player2"));
        Log.i(TAG, "REPlayer: mEnablePlayer2: " + mEnablePlayer2);
        if (mEnablePlayer2) {
            // Exactly one backend is set: mPlayerInstance in this branch, mEditor in the other,
            // and isValid checks only the one this flag selected.
            mPlayerInstance = nativeCreatePlayer(decoderType);
        } else {
            mEditor = new REEditor(decoderType);
        }
    }

    /**
     * Set the rendering window to the player
     *
     * @param display Set the rendering video output window (TextureView)
     * @return success or failure
     */
    synchronized public boolean attachVideoDisplayWindow(XavTextureView display) {
        // Every public method starts with this check, so after destroy or a failed construction
        // each call does nothing and returns false, null or -1 instead of reaching native code.
        if (!isValid()) {
            return false;
        }
        // Both backends are driven through the same native entry points; the flag only picks which
        // native player handle is passed.
        return nativeAttachVideoDisplayWindow(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                display.getInternalObject());
    }


    /**
     * Destroy the player
     */
    synchronized public void destroy() {
        // Only the selected backend is released; the other was never created.
        if (!isValid()) {
            return;
        }
        if (mEnablePlayer2) {
            nativeDestroyInstance(mPlayerInstance);
            // Clearing the handle here, or dropping mEditor below, is what makes isValid fail
            // afterwards, so a second destroy is a no-op.
            mPlayerInstance = 0;
        } else {
            mEditor.destroy();
            mEditor = null;
        }
    }

    /**
     * Remove the previously set View, the video in the player will not be rendered after the removal
     *
     * @param surface Remove rendered video output View (TextureView)
     * @return successor failure
     */
    synchronized public boolean detachVideoDisplayWindow(XavTextureView surface) {
        if (!isValid()) {
            return false;
        }
        // The surface's internal object is locked for the whole detach so its handle stays the
        // same between reading it and the native call finishing; unlock runs only after the result
        // is captured.
        surface.lockInternalObject();
        boolean ret = nativeDetachVideoDisplayWindow(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                surface.getInternalObject());
        surface.unlockInternalObject();
        return ret;
    }

    /**
     * Clear cached frames
     *
     * @param folderDir cache file Directory
     * @return success or failure
     */
    synchronized public boolean flushCacheFrame(String folderDir) {
        // An empty folder path is rejected before native code sees it.
        if (!isValid() || folderDir.isEmpty()) {
            return false;
        }
        return nativeFlushCacheFrame(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                folderDir);
    }

    /**
     * Obtain the current display image
     *
     * @param surface output TextureView
     * @return the bitmap
     */
    synchronized public REBitmapWarpper getCurrentDisplayImage(final XavTextureView surface) {
        if (!isValid()) {
            return null;
        }
        // The native result is an Object cast to REBitmapWarpper; a null result passes through the
        // cast as null.
        return (REBitmapWarpper) nativeGetCurrentDisplayImage(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                surface.getInternalObject());
    }

    /**
     * Get player status
     *
     * @return player status
     */
    synchronized public int getState() {
        // -1 is returned for an invalid player, without a native call.
        if (!isValid()) {
            return -1;
        }
        return nativeGetState(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance());
    }

    /**
     * Whether playing
     *
     * @return isPlaying
     */
    synchronized public boolean isPlaying() {
        if (!isValid()) {
            return false;
        }
        // Any state other than 3 reads as not playing, seeking (4) included.
        int ret = nativeGetState(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance());
        // state 3: playing
        if (ret == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whether seeking
     *
     * @return isSeeking
     */
    synchronized public boolean isSeeking() {
        if (!isValid()) {
            return false;
        }
        // Only 4 counts as seeking; a player that is playing (3) reports false here.
        int ret = nativeGetState(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance());
        // state 4: seeking
        if (ret == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The instance is valid, isValid
     */
    synchronized public boolean isValid() {
        // Each failing check is logged, so repeated calls on a destroyed player log on every call.
        if (mEnablePlayer2) {
            if (mPlayerInstance == 0) {
                ComparisonHelper.log(TAG, "isValid: invalid instance");
                return false;
            }
        } else {
            // The legacy path also asks REEditor itself, so an editor whose own state is invalid
            // fails here even though mEditor is set.
            if (mEditor == null || !mEditor.isValid()) {
                ComparisonHelper.log(TAG, "isValid: invalid instance");
                return false;
            }
        }
        return true;
    }

    /**
     * media output control
     *
     * @param timeline timeline
     * @param beginPts start position of output
     * @param duration output duration
     * @param flags    output flag
     * @return success or failure
     */
    synchronized public boolean playback(final REEditTimeline timeline,
                                         long beginPts,
                                         long duration,
                                         int flags) {
        if (!isValid()) {
            return false;
        }
        // The REEditTimeline and XavEditTimeline overloads go to separate native functions; both
        // pass only the timeline's handle.
        return nativePlaybackREEditTimeline(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                timeline.getInternalObject(), beginPts, duration, flags);
    }

    /**
     * Pre-opening timeline
     *
     * @param timeline timeline
     * @param beginPts prepare the specified time to be played from
     * @param duration output duration
     * @return success or failure
     */
    synchronized public boolean prepare(final REEditTimeline timeline,
                                        long beginPts,
                                        long duration) {
        if (!isValid()) {
            return false;
        }
        return nativePrepareREEditTimeline(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                timeline.getInternalObject(), beginPts, duration);
    }

    /**
     * Reclaim resources
     */
    synchronized public void reclaimResources() {
        if (!isValid()) {
            return;
        }
        // Nothing is returned, so callers cannot tell whether the native reclaim ran; an invalid
        // player skips it silently.
        nativeReclaimResources(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance());
    }

    /**
     * Refresh the timeline
     *
     * @param timeline timeline
     * @return isRefresh
     */
    synchronized public boolean refresh(final XavEditTimeline timeline) {
        // refresh is the only timeline call here that accepts XavEditTimeline alone, with no
        // REEditTimeline overload.
        if (!isValid()) {
            return false;
        }
        return nativeRefresh(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                timeline.getInternalObject());
    }

    /**
     * Seek to the specified frame for previewing
     *
     * @param timeline player task: timeline input to the player
     * @param beginPts playback start position
     * @param flags    playback flags
     * @return isSeek
     */
    synchronized public boolean seek(final REEditTimeline timeline,
                                     long beginPts,
                                     int flags) {
        if (!isValid()) {
            return false;
        }
        return nativeSeekREEditTimeline(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                timeline.getInternalObject(), beginPts, flags);
    }

    /**
     * Set a listener for the user to listen for the player to edit the asynchronous callback
     *
     * @param listener for callback
     */
    synchronized public void setEditNotifyListener(IXavREEditNotifyListener listener) {
        if (!isValid()) {
            return;
        }
        // Listeners are handed to native code directly; this class keeps no reference to them.
        nativeSetEditNotifyListener(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                listener);
    }

    /**
     * Set a listener for external resource sources
     *
     * @param listener for callback
     */
    synchronized public void setExtraSourceListener(IXavExtraSourceListener listener) {
        if (!isValid()) {
            return;
        }
        nativeSetExtraSourceListener(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                listener);
    }

    /**
     * Set whether the first frame callback data is delivered
     */
    synchronized public void setFirstFrameCallBackData(boolean isFirst) {
        if (!isValid()) {
            return;
        }
        nativeSetFirstFrameCallBackData(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                isFirst);
    }

    /**
     * Set a listener to listen to the player's progress callback
     *
     * @param listener for callback
     */
    synchronized public void setPlaybackListener(IXavPlaybackListener listener) {
        if (!isValid()) {
            return;
        }
        nativeSetPlaybackListener(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                listener);
    }

    /**
     * Set the preview judgment information callback listener
     *
     * @param iXavPreviewDetectionListener for callback
     */
    synchronized public void setPreviewDetectInfoListener(IXavPreviewDetectionListener iXavPreviewDetectionListener) {
        if (!isValid()) {
            return;
        }
        nativeSetPreviewDetectInfoListener(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                iXavPreviewDetectionListener);
    }

    /**
     * Set the output audio volume
     *
     * @param volume
     */
    synchronized public void setVolume(int volume) {
        if (!isValid()) {
            return;
        }
        // The int volume is widened to long for the native call; no range check is applied here.
        nativeSetVolume(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                volume);
    }

    /**
     * Stop the player
     */
    synchronized public void stop() {
        if (!isValid()) {
            return;
        }
        nativeStop(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance());
    }

    /**
     * Set the rendering window of the player
     *
     * @param surface Set the rendering video output window
     * @return success or failure
     */
    synchronized public boolean attachVideoDisplayWindow(XavSurfaceView surface) {
        if (!isValid()) {
            return false;
        }
        // Same native call as the XavTextureView overload; only the view type differs.
        return nativeAttachVideoDisplayWindow(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                surface.getInternalObject());
    }

    /**
     * Obtain the current display image
     *
     * @param surface output View
     * @return the bitmap
     */
    synchronized public REBitmapWarpper getCurrentDisplayImage(final XavSurfaceView surface) {
        if (!isValid()) {
            return null;
        }
        return (REBitmapWarpper) nativeGetCurrentDisplayImage(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                surface.getInternalObject());
    }


    /**
     * Start media output
     *
     * @param timeline timeline
     * @param beginPts start position of output
     * @param duration output duration
     * @param flags    output flag
     * @return success or failure
     */
    synchronized public boolean playback(final XavEditTimeline timeline, long beginPts, long duration, int flags) {
        if (!isValid()) {
            return false;
        }
        // This XavEditTimeline overload uses nativePlaybackEditTimeline, distinct from the
        // REEditTimeline one.
        return nativePlaybackEditTimeline(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                timeline.getInternalObject(), beginPts, duration, flags);
    }

    /**
     * Pre-opening timeline
     *
     * @param timeline timeline
     * @param beginPts prepare the specified time to be played from
     * @param duration output duration
     * @return true if success
     */
    synchronized public boolean prepare(final XavEditTimeline timeline, long beginPts, long duration) {
        if (!isValid()) {
            return false;
        }
        return nativePrepareEditTimeline(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                timeline.getInternalObject(), beginPts, duration);
    }


    /**
     * Seek to the specified frame for previewing
     *
     * @param timeline player task: timeline input to the player
     * @param beginPts playback start position
     * @param flags    playback flags
     * @return true if seek successfully
     */
    synchronized public boolean seek(final XavEditTimeline timeline, long beginPts, int flags) {
        if (!isValid()) {
            return false;
        }
        return nativeSeekEditTimeline(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                timeline.getInternalObject(), beginPts, flags);
    }


    /**
     * Remove the previously set View, the video in the player will not be rendered after the removal
     *
     * @param surface Remove rendered video output View
     * @return success or failure
     */
    synchronized public boolean detachVideoDisplayWindow(XavSurfaceView surface) {
        if (!isValid()) {
            return false;
        }
        // Same locking as the TextureView overload: the surface handle is held stable across the
        // native detach.
        surface.lockInternalObject();
        boolean ret = nativeDetachVideoDisplayWindow(
                mEnablePlayer2 ? mPlayerInstance : mEditor.getNativePlayerInstance(),
                surface.getInternalObject());
        surface.unlockInternalObject();
        return ret;
    }

    // ========== native method

    private native long nativeCreatePlayer(int decoderType);

    /**
     * Shared by both attach overloads; the second argument is the view's internal handle.
     */
    private native boolean nativeAttachVideoDisplayWindow(
            long playerInstance, long videoSurface);

    private native void nativeDestroyInstance(long playerInstance);

    private native boolean nativeDetachVideoDisplayWindow(
            long playerInstance, long display);

    private native boolean nativeFlushCacheFrame(
            long playerInstance, String folderDir);

    private native Object nativeGetCurrentDisplayImage(
            long playerInstance, long display);

    /**
     * Also backs isPlaying (3) and isSeeking (4).
     */
    private native int nativeGetState(long playerInstance);

    private native boolean nativePlaybackEditTimeline(
            long playerInstance, long timelineInternalObject,
            long beginPts, long duration, int flags);

    private native boolean nativePlaybackREEditTimeline(
            long playerInstance, long timelineInternalObject,
            long beginPts, long duration, int flags);

    private native boolean nativePrepareEditTimeline(
            long playerInstance, long timelineInternalObject,
            long beginPts, long duration);

    private native boolean nativePrepareREEditTimeline(
            long playerInstance, long timelineInternalObject,
            long beginPts, long duration);

    private native void nativeReclaimResources(long playerInstance);

    private native boolean nativeRefresh(
            long playerInstance, long timelineInternalObject);

    private native boolean nativeSeekEditTimeline(
            long playerInstance, long timeline,
            long beginPts, int flags);

    private native boolean nativeSeekREEditTimeline(
            long playerInstance, long timeline,
            long beginPts, int flags);

    private native void nativeSetEditNotifyListener(
            long playerInstance, IXavREEditNotifyListener listener);

    private native void nativeSetExtraSourceListener(
            long playerInstance, IXavExtraSourceListener listener);

    private native void nativeSetFirstFrameCallBackData(
            long playerInstance, boolean isFirst);

    private native void nativeSetPlaybackListener(
            long playerInstance, IXavPlaybackListener listener);

    private native void nativeSetPreviewDetectInfoListener(
            long playerInstance, IXavPreviewDetectionListener iXavPreviewDetectionListener);

    private native void nativeSetVolume(
            long playerInstance, long volume);

    private native void nativeStop(long playerInstance);


}
