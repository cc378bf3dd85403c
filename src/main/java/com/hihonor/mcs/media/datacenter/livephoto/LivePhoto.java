package com.hihonor.mcs.media.datacenter.livephoto;

import java.io.InputStream;

/**
 * A live photo: the picture and video streams to encode, and what a decode reads back from the
 * file's trailer (where the video sits and how long it is, the cover frame index, and the play
 * window's start and duration).
 */
public class LivePhoto {
    private InputStream photo;
    private InputStream video;
    private long videoOffset;
    private long videoLength;
    private int frameIndex;
    private long start;
    private long duration;

    public InputStream getPhoto() {
        return photo;
    }

    public void setPhoto(InputStream photo) {
        this.photo = photo;
    }

    public InputStream getVideo() {
        return video;
    }

    public void setVideo(InputStream video) {
        this.video = video;
    }

    public long getVideoOffset() {
        return videoOffset;
    }

    public void setVideoOffset(long videoOffset) {
        this.videoOffset = videoOffset;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
