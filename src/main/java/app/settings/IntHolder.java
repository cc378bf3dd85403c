/*
 * Mutable int box; the constructor argument replaces the initial 3.
 */
package app.settings;

public final class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = 3;
        this.value = value;
    }
}
