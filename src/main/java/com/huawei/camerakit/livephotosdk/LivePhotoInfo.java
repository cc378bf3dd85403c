/*
 * Wraps a CameraKit LivePhoto object built from an image path and passes each call through to it:
 * offsets, raw image and video bytes, the cover frame number, and the save calls.
 */
package com.huawei.camerakit.livephotosdk;

import android.content.Context;

import com.huawei.camerakit.impl.LivePhoto;

import java.io.OutputStream;

public final class LivePhotoInfo {
    private final LivePhoto livePhoto;

    /**
     * Class.forName checks for the runtime class before construction; a missing class surfaces as
     * a ClassNotFoundException with a fixed message, without the original cause.
     */
    public LivePhotoInfo(String imagePath, boolean isPicture, Context context) throws ClassNotFoundException {
        try {
            // Fail early when the CameraKit runtime class is not on the classpath
            Class.forName("com.huawei.camerakit.impl.LivePhoto");
            this.livePhoto = new LivePhoto(imagePath, isPicture, context);
        } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException("LivePhoto class not found");
        }
    }

    /**
     * getVideoOffset() returns a pair, read here as the offset at index 0 and the length at index
     * 1.
     */
    public int getVideoOffset() {
        return this.livePhoto.getVideoOffset()[0];
    }

    public int getVideoLength() {
        return this.livePhoto.getVideoOffset()[1];
    }

    public int getImageOffset() {
        return this.livePhoto.getImageOffset();
    }

    public int getImageLength() {
        return this.livePhoto.getVideoOffset()[0];
    }

    public byte[] getImageData() {
        return this.livePhoto.getImageData();
    }

    public byte[] getVideoData() {
        return this.livePhoto.getVideoData();
    }

    public int getCoverPosition() {
        return this.livePhoto.getFrameNum();
    }

    public int saveImage(OutputStream outputStream) {
        return this.livePhoto.saveImage(outputStream);
    }

    public int saveVideo(OutputStream outputStream) {
        return this.livePhoto.saveVideo(outputStream);
    }
}
