// Stand-in for the Honor framework's MediaFileEx (com.hihonor.android.media, on Honor ROMs only),
// which no registry serves: rewriting a video's rotation tag in place is a ROM service; here it is
// not available, so every call reports failure (non-zero).
package com.hihonor.android.media;

public final class MediaFileEx {
    private MediaFileEx() {
    }

    /** Sets the rotation of the video file at [path]; 0 on success. */
    public static int setVideoRotation(String path, int degrees) {
        return -1;
    }

    /** Sets the rotation of the video held in bytes [start, end) of the file at [path]; 0 on success. */
    public static int setVideoRotation(String path, int degrees, int start, int end) {
        return -1;
    }
}
