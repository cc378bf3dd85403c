/*
 * Holds a label and an int kind, which the only constructor sets to 0.
 */
package layout;

public final class LabeledValue {
    public final String label;

    public final int kind;

    public LabeledValue(String a) {
        this.label = a;
        this.kind = 0;
    }
}
