/*
 * Lists three vertical positions, each holding the lowercase label that getV returns; for example,
 * TOP gives "top".
 */
package canvas.style;

public enum VerticalPosition {
    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom");

    public static final  Factory Companion = new Factory();
    private final String label;

    VerticalPosition(String label) {
        this.label = label;
    }

    public final String getV() {
        return this.label;
    }

    public static final class Factory {
    }
}
