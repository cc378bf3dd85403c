package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * A video's metadata as MediaUtils reads it: duration in ms, rotation, the panorama (GPano)
 * rotation and the mime type.
 */
public class VideoData {
    private final long duration;
    private final int rotation;
    private final int gpanoRotation;
    private final String mimeType;

    public VideoData(long duration, int rotation, int gpanoRotation, String mimeType) {
        this.duration = duration;
        this.rotation = rotation;
        this.gpanoRotation = gpanoRotation;
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public int getRotation() {
        return rotation;
    }

    public int getGpanoRotation() {
        return gpanoRotation;
    }

    public String getMimeType() {
        return mimeType;
    }
}
