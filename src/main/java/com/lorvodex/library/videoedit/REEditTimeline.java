package com.lorvodex.library.videoedit;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.define.XavDef;
import com.lorvodex.library.videoedit.internal.XavObject;

/**
 * Timeline data management
 */
public class REEditTimeline extends XavObject {
    private static final String TAG = "REEditTimeline";

    /**
     * create a timeline based on the specified video
     *
     * @param fileUrl   the absolute file path
     * @param startTime start position of truncation
     * @param endTime   end position of truncation
     * @return timeline
     */
    public static REEditTimeline createTimelineWithFile(String fileUrl, long startTime, long endTime) {
        // An empty path is rejected the same as null: both are logged and return null before any
        // native call is made.
        if (fileUrl == null || fileUrl.isEmpty()) {
            ComparisonHelper.log(TAG, "Input fileUrl is null: " + fileUrl);
            return null;
        }
        return nativeCreateTimelineWithFile(fileUrl, startTime, endTime);
    }

    /**
     * Create a timeline based on the specified multi-video splicing
     *
     * @param videoUrls video list
     * @return timeline
     */
    public static REEditTimeline createTimelineWithFileList(String videoUrls[], int videoRange, int rValue) {
        // A null or empty list returns null without logging; the individual entries, videoRange
        // and rValue are passed on unchecked.
        if (videoUrls == null || videoUrls.length == 0) {
            return null;
        }
        return nativeCreateTimelineWithFileList(videoUrls, videoRange, rValue);
    }

    /**
     * Create a timeline of limited output video sizes
     *
     * @param presetWidth  video output width
     * @param presetHeight video output height
     * @return timeline
     */
    public static REEditTimeline createTimelineWithRes(int presetWidth, int presetHeight) {
        // Both sides must be at least 1; a zero or negative side is logged and yields null.
        if (presetWidth <= 0 || presetHeight <= 0) {
            ComparisonHelper.log(TAG, "createTimelineWithRes: invalid presetWidth or presetHeight");
            return null;
        }
        return nativeCreateTimelineWithRes(presetWidth, presetHeight);
    }

    /**
     * Create audio multitrack
     *
     * @param fileUrl   audio file path
     * @param startTime audio start time
     * @param endTime   audio end time
     * @return timeline
     */
    public static REEditTimeline createAudioTimeline(String fileUrl, long startTime, long endTime) {
        if (fileUrl == null || fileUrl.isEmpty()) {
            return null;
        }
        return nativeCreateAudioTimeline(fileUrl, startTime, endTime);
    }

    /**
     * Create a timeline whose output video size is based on the video aspect ratio
     *
     * @param ratio             video aspect ratio
     * @param maxOutputLinesize single side maximum resolution (long side)
     * @return timeline
     */
    public static REEditTimeline createTimeline(int ratio, int maxOutputLinesize) {
        // Only ratio is checked here; maxOutputLinesize goes to native code as given.
        if (!XavDef.VideoAspectRatio.isValid(ratio)) {
            return null;
        }
        return nativeCreateTimeline(ratio, maxOutputLinesize);
    }


    /**
     * Create a media track
     *
     * @param trackType track type (0 or 1)
     * @return created track
     */
    public XavEditTrack appendTrack(int trackType) {
        // The track type is checked before the handle, so an invalid type returns null even on a
        // destroyed timeline.
        if (isInValidTrackType(trackType)) {
            return null;
        }
        if (invalidObject()) {
            return null;
        }
        return nativeAppendTrack(m_internalObject, trackType);
    }

    /**
     * Modify the frame rate
     */
    public boolean changeVideoFrameRate(int videoFps) {
        if (invalidObject()) {
            return false;
        }
        // The switch maps each accepted rate to itself, so it acts only as a whitelist: 24 passes
        // as 24, while 60 or 0 is logged and returns false.
        int fps = 0;
        switch (videoFps) {
            case 1:
                fps = 1;
                break;
            case 2:
                fps = 2;
                break;
            case 5:
                fps = 5;
                break;
            case 10:
                fps = 10;
                break;
            case 15:
                fps = 15;
                break;
            case 24:
                fps = 24;
                break;
            case 25:
                fps = 25;
                break;
            case 30:
                fps = 30;
                break;
            default:
                ComparisonHelper.log(TAG, "videoFps is invalid:" + videoFps);
                return false;
        }
        // rValue is fixed at 1 for every accepted rate.
        return nativeChangeVideoFrameRate(m_internalObject, fps, 1);
    }

    /**
     * Modify the preset size of the output video
     *
     * @param presetWidth  video output width
     * @param presetHeight video output height
     * @return Success or failure
     */
    public boolean changeVideoResolution(int presetWidth, int presetHeight) {
        if (invalidObject()) {
            return false;
        }
        // Checked after the handle, so a destroyed timeline returns false silently, while bad
        // sizes on a live one are logged.
        if (presetWidth <= 0 || presetHeight <= 0) {
            ComparisonHelper.log(TAG, "Invalid params presetWidth = " + presetWidth + "presetHeight = " + presetHeight);
            return false;
        }
        return nativeChangeVideoResolution(m_internalObject, presetWidth, presetHeight);
    }


    public static REEditTimeline createFromXavEditTimeline(XavEditTimeline xavTimeline) {
        // Only the wrapper's handle crosses to native code; a null wrapper yields null without a
        // native call.
        if (xavTimeline == null) return null;
        return nativeCreateFromXavEditTimeline(xavTimeline.getInternalObject());
    }

    /**
     * Release this timeline
     */
    public void destroy() {
        if (invalidObject()) {
            return;
        }
        // The handle is zeroed only after nativeDestroy has consumed it; swapping these two lines
        // would pass 0 to the release call.
        nativeDestroy(m_internalObject);
        m_internalObject = 0;
    }

    /**
     * Obtain the main track
     *
     * @return main track
     */
    public XavEditTrack getMainTrack() {
        if (invalidObject()) {
            return null;
        }
        return nativeGetMainTrack(m_internalObject);
    }

    public static class Resolution {
        public int width;
        public int height;
    }

    /**
     * Get the resolution of the video on the timeline
     *
     * @return resolution, or null on failure
     */
    public Resolution getVideoResolution() {
        if (invalidObject()) {
            return null;
        }

        // A fresh Resolution is handed to native code to fill in; if it reports failure the object
        // is dropped and null is returned, so callers never see unfilled width and height.
        Resolution resolution = new Resolution();
        boolean ret = nativeGetResolution(m_internalObject, resolution);
        if (!ret) {
            return null;
        }

        return resolution;
    }

    private static native REEditTimeline nativeCreateFromXavEditTimeline(long XavEditTimelineInternalObject);

    // Create a media track
    private native XavEditTrack nativeAppendTrack(long timelineInternalObject, int trackType);

    // Change the video frame rate (1, 2, 5, 10, 15, 24, 25, 30)
    private native boolean nativeChangeVideoFrameRate(long timelineInternalObject, int videoFps, int rValue);

    // Change the video resolution
    private native boolean nativeChangeVideoResolution(long timelineInternalObject, int presetWidth, int presetHeight);

    // Release this timeline
    private native void nativeDestroy(long timelineInternalObject);

    // Get main track info
    private native XavEditTrack nativeGetMainTrack(long timelineInternalObject);

    private native boolean nativeGetResolution(long timelineInternalObject, Resolution resolution);

    // to create Timeline
    private static native REEditTimeline nativeCreateAudioTimeline(String fileUrl, long startTime, long endTime);

    private static native REEditTimeline nativeCreateTimeline(int ratio, int maxOutputLinesize);

    private static native REEditTimeline nativeCreateTimelineWithFile(String fileUrl, long startTime, long endTime);

    private static native REEditTimeline nativeCreateTimelineWithFileList(String videoUrls[], int videoRange, int rValue);

    private static native REEditTimeline nativeCreateTimelineWithRes(int presetWidth, int presetHeight);


    // Only track types 0 and 1 are accepted
    private static boolean isInValidTrackType(int type) {
        // Returns true for an invalid type: 0 and 1 pass, every other value, negative included, is
        // rejected.
        switch (type) {
            case 0:
            case 1:
                return false;
            default:
                return true;
        }

    }


}
