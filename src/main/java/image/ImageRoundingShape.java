/*
 * Lists three rounding shapes for images: default, circle and rounded rectangle.
 */
package image;

public enum ImageRoundingShape {
    DEFAULT,
    CIRCLE,
    ROUNDED_RECT;
}
