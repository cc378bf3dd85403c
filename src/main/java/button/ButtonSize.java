/*
 * Lists the six button sizes from extra large to micro, each paired with a capitalized style name
 * that getStyle returns.
 */
package button;

// 按钮尺寸枚举
public enum ButtonSize {
    XLARGE("Xlarge"),
    LARGE("Large"),
    MEDIUM("Medium"),
    SMALL("Small"),
    MINI("Mini"),
    MICRO("Micro");

    private final String style;

    ButtonSize(final String style) {
        this.style = style;
    }

    public final String getStyle() {
        return style;
    }
}
