/*
 * Lists three vertical alignments, alongside lowercase style string constants and an empty
 * Companion holder.
 */
package canvas.style;

public enum VerticalAlignment {
    BASELINE,
    CENTER,
    BOTTOM;
    public static final  Factory Companion;
    private static final String STYLE_BASELINE = "baseline";
    private static final String STYLE_BOTTOM = "bottom";
    private static final String STYLE_CENTER = "center";

    static {
        Companion = new Factory();
    }

    public static final class Factory {
    }
}
