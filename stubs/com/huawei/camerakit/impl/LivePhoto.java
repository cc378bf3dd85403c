// Stand-in for Huawei CameraKit's LivePhoto (com.huawei.camerakit.impl), which the CameraKit app
// provides at run time on Huawei devices and no registry serves. CameraKit is not on this device:
// no file is a live photo, a photo holds no video part, and every save fails with
// CALL_INTERFACE_FAIL (-7), the code the app's LivePhotoUtils gives for an unsupported device.
package com.huawei.camerakit.impl;

import android.content.Context;

import java.io.OutputStream;

public final class LivePhoto {
    private static final int CALL_INTERFACE_FAIL = -7;

    private final String imagePath;
    private final boolean isPicture;

    public LivePhoto(String imagePath, boolean isPicture, Context context) {
        this.imagePath = imagePath;
        this.isPicture = isPicture;
    }

    public static boolean isLivePhoto(Context context, String imagePath, boolean isPicture) {
        return false;
    }

    public static int saveLivePhoto(Context context, OutputStream outputStream, String imagePath, String videoPath) {
        return CALL_INTERFACE_FAIL;
    }

    /** The video part's offset and length in the file: none here. */
    public int[] getVideoOffset() {
        return new int[]{0, 0};
    }

    public int getImageOffset() {
        return 0;
    }

    public byte[] getImageData() {
        return new byte[0];
    }

    public byte[] getVideoData() {
        return new byte[0];
    }

    /** The frame shown as the cover. */
    public int getFrameNum() {
        return 0;
    }

    public int saveImage(OutputStream outputStream) {
        return CALL_INTERFACE_FAIL;
    }

    public int saveVideo(OutputStream outputStream) {
        return CALL_INTERFACE_FAIL;
    }
}
