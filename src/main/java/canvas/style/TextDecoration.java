/*
 * Lists three text decoration styles, each paired with the lowercase string that getStyle returns.
 */
package canvas.style;

public enum TextDecoration {
    NONE("none"),
    UNDER_LINE("under_line"),
    DELETE_LINE("delete_line");

    public static final Factory Companion = new Factory();
    private final String style;

    TextDecoration(String style) {
        this.style = style;
    }

    public final String getStyle() {
        return style;
    }

    public static final class Factory {
    }
}
