/*
 * Defines two font families, each carrying a fixed integer id returned by getId.
 */
package app.typography;

public enum FontFamily2 {
    System(0), Number(1);

    private final int id;

    FontFamily2(int value) {
        this.id = value;
    }

    public final int getId() {
        return this.id;
    }
}
