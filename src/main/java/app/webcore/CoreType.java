/*
 * Lists three web engine kinds, each with a short type string.
 */
package app.webcore;

public enum CoreType {
    SYSTEM("sys"),
    X5("x5"),
    RED_CORE("red_core");

    private final String type;

    CoreType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
