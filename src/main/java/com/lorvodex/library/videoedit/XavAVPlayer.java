/*
 * Plays a single media file through a native player handle created with the given decoder type.
 * loadResource reads the file's info, replaces any earlier XavEditTimeline with one spanning 0 to
 * the file's duration, and records that range in startTime and endTime. play, seek and getDuration
 * need both a live handle (isValid) and a live timeline (isTimelineValid), so they return false or
 * 0 until loadResource succeeds. Each native call receives mPlayerInstance, and timeline calls
 * also receive the timeline's internal object. destroy pauses and reclaims resources before
 * freeing the handle, then releases the timeline.
 */
package com.lorvodex.library.videoedit;

import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavPlaybackListener;
import com.lorvodex.library.videoedit.callback.IXavPreviewDetectionListener;
import com.lorvodex.library.videoedit.media.XavAVFileInfo;
import com.lorvodex.library.videoedit.utils.XavAVFileInfoUtil;

/**
 * API for audio and video playback control and status management
 */
public class XavAVPlayer {
    public static final String TAG = "XavAVPlayer";

    public String mFilePath;
    /**
     * Set to true by the constructor; this class never sets it back to false.
     */
    public boolean mIsUsing = false;

    /**
     * Native player handle, where 0 means not created or already destroyed; isValid rejects every
     * guarded call while it is 0.
     */
    private long mPlayerInstance = 0;

    public XavAVPlayer(int decoderType) {
        mPlayerInstance = nativeCreateInstances(decoderType);
        mIsUsing = true;
    }

    synchronized public boolean attachVideoDisplayWindow(XavPlayerView surface) {
        if (!isValid()) {
            return false;
        }
        return nativeAttachVideoDisplayWindow(mPlayerInstance, surface.getInternalObject());
    }

    synchronized public void destroy() {
        Log.d(TAG, "xav destroy" );
        // pause and reclaimResources are called while the handle is still non-zero, because both
        // return early through isValid once it is zeroed.
        if (isValid()) {
            pause();
            reclaimResources();
            nativeDestroyInstances(mPlayerInstance);
            // Zeroing the handle makes a second destroy skip the native destroy call and makes
            // later guarded calls fail.
            mPlayerInstance = 0;
        }
        // The timeline is released even when the player handle was already invalid.
        if (isTimelineValid()) {
            reEditTimeline.destroy();
        }
    }

    synchronized public boolean detachVideoDisplayWindow(XavPlayerView surface) {
        if (!isValid()) {
            return false;
        }
        return nativeDetachVideoDisplayWindow(mPlayerInstance, surface.getInternalObject());
    }

    synchronized public boolean flushCacheFrame(String folderDir) {
        if (!isValid() || folderDir.isEmpty()) {
            return false;
        }
        return nativeFlushCacheFrame(mPlayerInstance, folderDir);
    }

    /**
     * Not synchronized. The position comes from the timeline, so it is 0 when no timeline is
     * loaded.
     */
    public long getCurrentPosition() {
        Log.d(TAG, "xav get current position" );
        if (isTimelineValid()) {
            return reEditTimeline.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        Log.d(TAG, "xav get duration" );
        if (!isValid() || !isTimelineValid()) {
            return 0;
        }
        // startTime is always 0 after loadResource, so a 5000 duration gives 5000 - 0 = 5000.
        return endTime - startTime;
    }

    synchronized public int getState() {
        Log.d(TAG, "xav get state" );
        if (!isValid()) {
            return -1;
        }
        return nativeGetState(mPlayerInstance);
    }

    synchronized public boolean isPlaying() {
        Log.d(TAG, "xav is playing" );
        if (!isValid()) {
            return false;
        }
        int ret = nativeGetState(mPlayerInstance);
        // state 3: playing
        if (ret == 3) {
            return true;
        } else {
            return false;
        }
    }

    synchronized public boolean isSeeking() {
        Log.d(TAG, "xav is seeking" );
        if (!isValid()) {
            return false;
        }
        int ret = nativeGetState(mPlayerInstance);
        // state 4: seeking
        if (ret == 4) {
            return true;
        } else {
            return false;
        }
    }

    synchronized public boolean isValid() {
        if (mPlayerInstance == 0) {
            ComparisonHelper.log(TAG, "isValid: invalid instance");
            return false;
        }
        return true;
    }

    /**
     * A timeline counts only when the field is non-null and its native object is still live.
     */
    synchronized private boolean isTimelineValid() {
        if (reEditTimeline == null || reEditTimeline.invalidObject()) {
            ComparisonHelper.log(TAG, "isValid: Timeline invalid instance");
            return false;
        }
        return true;
    }

    /**
     * If file info cannot be read, the method returns false before touching the fields, so the
     * previous timeline stays loaded.
     */
    public boolean loadResource(String filename, String tempFolderDir) {
        Log.d(TAG, "xav load resource " + filename);
        XavAVFileInfo fileInfo = XavAVFileInfoUtil.getAVFileInfoFromFile(filename, tempFolderDir);
        if (fileInfo == null) return false;
        // The path and range are updated before the new timeline is built, so on a failed creation
        // they describe the new file while the old timeline is already destroyed.
        mFilePath = fileInfo.filePath;
        startTime = 0;
        endTime = fileInfo.duration;
        if (isTimelineValid()) {
            // The player is paused before the timeline it may be playing is destroyed.
            pause();
            reEditTimeline.destroy();
        }
        // The timeline covers the whole file, from 0 to its reported duration.
        reEditTimeline = XavEditTimeline.createTimeline(mFilePath, 0, endTime);
        if (reEditTimeline == null || reEditTimeline.invalidObject()) {
            return false;
        }

        return true;
    }

    public boolean pause() {
        Log.d(TAG, "xav pause " );
        if (!isValid()) {
            return false;
        }
        return nativePause(mPlayerInstance);
    }

    public boolean play(int flag) {
        Log.d(TAG, "xav play flag" + flag);
        if (!isValid() || !isTimelineValid()) {
            return false;
        }
        // Resumes from the timeline's current position rather than from a caller-given time.
        return play(reEditTimeline.getCurrentPosition(),flag);
    }

    public void reclaimResources() {
        Log.d(TAG, "xav is reclaimResources");
        if (!isValid()) {
            return;
        }
        nativeReclaimResources(mPlayerInstance);
    }

    /**
     * Holds the timeline from the last loadResource. It is null before the first load and may be
     * null or invalid after a failed one.
     */
    private XavEditTimeline reEditTimeline = null;

    public boolean seek(long time) {
        Log.d(TAG, "xav seek " + time);
        // The one-argument seek always uses flags 0.
        return seek(time, 0);
    }

    public void setPlaybackListener(IXavPlaybackListener playbackListener) {
        ComparisonHelper.log(TAG, "set play listener");
        if (!isValid()) {
            return;
        }
        nativeSetPlaybackListener(mPlayerInstance, playbackListener);
    }

    public void setPreviewDetectionListener(IXavPreviewDetectionListener previewDetectionListener) {
        ComparisonHelper.log(TAG, "set preview detection listener");
        if (!isValid()) {
            return;
        }
        nativeSetPreviewDetectInfoListener(mPlayerInstance, previewDetectionListener);
    }

    /**
     * Set only by loadResource: startTime is always 0 and endTime is the file duration.
     */
    private long startTime;
    private long endTime;

    public boolean seek(long beginPts, int flags) {
        if (!isValid() || !isTimelineValid()) {
            return false;
        }
        return nativeSeekREEditTimeline(
                mPlayerInstance, reEditTimeline.getInternalObject(), beginPts, flags);
    }

    public boolean play(long beginPts, int flags) {
        if (!isValid() || !isTimelineValid()) {
            return false;
        }
        // endTime is passed in the native duration argument, so playback runs from beginPts with
        // the file's full duration as that value.
        return nativePlaybackEditTimeline(
                mPlayerInstance, reEditTimeline.getInternalObject(), beginPts, endTime, flags);
    }

    // ========== native method

    private native boolean nativeAttachVideoDisplayWindow(
            long playerInstance, long videoSurface);

    /**
     * The returned handle is stored in mPlayerInstance; a 0 result leaves the player invalid for
     * every guarded call.
     */
    private native long nativeCreateInstances(int decoderType);

    private native void nativeDestroyInstances(long playerInstance);

    private native boolean nativeDetachVideoDisplayWindow(
            long playerInstance, long display);

    private native boolean nativeFlushCacheFrame(
            long playerInstance, String folderDir);

    private native int nativeGetState(long playerInstance);

    private native boolean nativePause(long playerInstance);

    private native boolean nativePlaybackEditTimeline(
            long playerInstance, long timelineInternalObject,
            long beginPts, long duration, int flags);


    private native void nativeReclaimResources(long playerInstance);

    private native boolean nativeSeekREEditTimeline(
            long playerInstance, long timeline,
            long beginPts, int flags);

    private native void nativeSetPlaybackListener(
            long playerInstance, IXavPlaybackListener listener);

    private native void nativeSetPreviewDetectInfoListener(
            long playerInstance, IXavPreviewDetectionListener iXavPreviewDetectionListener);

}
