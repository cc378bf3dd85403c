/*
 * Lists five resize modes for images, with no data or behaviour attached.
 */
package image;

public enum ResizeOption {
    FORCE_REGION_DECODE,
    CENTER_CROP,
    FIT_X_FIRST,
    FIT_Y_FIRST,
    MAX_SCALE ;
}
