/*
 * Groups a text style's weights, size, line height, font family and emphasis into public final
 * fields that the constructor sets once.
 */
package app.typography;

public final class TextStyle2 {
    public final int[] weights;
    public final int size;
    public final int lineHeight;
    public final FontFamily2 family;
    public final int emphasis;

    public TextStyle2(int[] weights, int size, int lineHeight, FontFamily2 family, int emphasis) {
        // Keeps the caller's array itself rather than a copy, so later changes to it show through.
        this.weights = weights;
        this.size = size;
        this.lineHeight = lineHeight;
        this.family = family;
        this.emphasis = emphasis;
    }
}
