package image;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum CropShape2 {
    DEFAULT,
    CIRCLE,
    ROUNDED_RECT;
}
