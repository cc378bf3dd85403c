/*
 * Lists four visibility states with their string values and converts both ways: getValue gives the
 * string, and Factory.fromValue parses it back.
 */
package canvas.style;

public enum Visibility {
    VISIBLE("visible"),
    INVISIBLE("invisible"),
    HIDDEN("hidden"),
    GONE("gone");

    private static final String GONE_VAL = "gone";
    private static final String HIDDEN_VAL = "hidden";
    private static final String INVISIBLE_VAL = "invisible";
    private static final String VISIBLE_VAL = "visible";
    public static final Factory Companion = new Factory();
    private final String value;

    Visibility(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Only VISIBLE counts, so INVISIBLE, HIDDEN and GONE all return false.
     */
    public final boolean isVisible() {
        return this == VISIBLE;
    }

    public static final class Factory {

        public static Visibility fromValue(String value) {
            // A switch on a String throws NullPointerException for null input. Any other unknown
            // string, such as "Visible", falls to the default and yields VISIBLE.
            switch(value ) {
                case "invisible":
                    return Visibility.INVISIBLE;
                case "hidden":
                    return Visibility.HIDDEN;
                case "gone":
                    return Visibility.GONE;
                case "visible":
                    return Visibility.VISIBLE;
                default:
                    return Visibility.VISIBLE;
            }
        }

    }
}
