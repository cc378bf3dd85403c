package com.vivo.external_livephoto;

/**
 * Constants of vivo live photos: the file name extensions of a live photo's picture and video.
 */
public final class LivePhotoConstants {
    private LivePhotoConstants() {
    }

    public enum FileType {
        JPEG(".jpg"),
        MP4(".mp4");

        private final String value;

        FileType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
