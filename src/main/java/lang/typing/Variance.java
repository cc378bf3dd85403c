/*
 * Type-parameter variance whose toString gives the source keyword, "in" or "out", and nothing for
 * INV.
 */
package lang.typing;

public enum Variance {
    IN("in"),
    OUT("out"),
    INV("");

    private final String presentation;

    Variance(String str) {
        this.presentation = str;
    }

    @Override
    public String toString() {
        return this.presentation;
    }
}
