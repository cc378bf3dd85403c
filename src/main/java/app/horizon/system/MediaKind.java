package app.horizon.system;

/**
 * High-level classification of media: an image, a video, or none.
 */
public enum MediaKind {
    IMAGE,   // still image
    VIDEO,   // video clip
    NONE     // no media
}
