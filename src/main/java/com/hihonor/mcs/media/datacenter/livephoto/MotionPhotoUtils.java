// Stand-in for the motion-photo reader and writer of Honor's media SDK (its com.motion.core part),
// which no registry serves. LivePhotoUtils calls it only while LivePhotoCore.useMotionPhoto() is on,
// and that core is not on this device (see stubs/com/motion/core): nothing is a motion photo here,
// so the boolean methods return false and the stream and decode methods return null, as
// LivePhotoUtils does when no format applies.
package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class MotionPhotoUtils {
    private MotionPhotoUtils() {
    }

    static boolean isLivePhoto(Context context, Uri uri) throws IOException {
        return false;
    }

    static boolean isLivePhoto(String path) throws IOException {
        return false;
    }

    static LivePhoto decode(Context context, Uri uri) throws IOException {
        return null;
    }

    static LivePhoto decode(String path) throws IOException {
        return null;
    }

    static boolean extractImage(Context context, Uri uri, File dstFile) throws IOException {
        return false;
    }

    static boolean extractImage(String path, File dstFile) throws IOException {
        return false;
    }

    static InputStream extractImageStream(Context context, Uri uri) throws IOException {
        return null;
    }

    static InputStream extractImageStream(String path) throws IOException {
        return null;
    }

    static InputStream extractVideoStream(Context context, Uri uri) throws IOException {
        return null;
    }

    static InputStream extractVideoStream(String path) throws IOException {
        return null;
    }

    static boolean extractVideo(Context context, Uri uri, File dstFile) throws IOException {
        return false;
    }

    static boolean extractVideo(String path, File dstFile) throws IOException {
        return false;
    }

    static boolean encode(File dstFile, LivePhoto livePhoto) throws IOException {
        return false;
    }
}
