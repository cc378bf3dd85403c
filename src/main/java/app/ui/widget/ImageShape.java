package app.ui.widget;

/**
 * DEFAULT is the shape ImageOptions falls back to when mask bit 8 is set.
 */
public enum ImageShape {
    DEFAULT,
    CIRCLE,     // 圆形
    ROUNDED_RECT // 圆角矩形
}
