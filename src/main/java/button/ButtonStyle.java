/*
 * Lists the six button looks, each paired with a lowercase, underscore-separated style name that
 * getStyle returns unchanged.
 */
package button;

// 按钮样式枚举
public enum ButtonStyle {
    GHOST("ghost"),
    BLACK_TEXT("black_text"),
    RED_TEXT("red_text"),
    GRAY_OUTLINE("gray_outline"),
    RED_OUTLINE("red_outline"),
    RED_FILL("red_fill");

    private final String style;

    ButtonStyle(final String style) {
        this.style = style;
    }

    public final String getStyle() {
        return style;
    }
}
