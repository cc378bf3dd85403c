/*
 * Defines a text scale as fixed integer triples of text size, label height and paragraph height.
 * Every level except DEFAULT, which is all zero, has labelHeight above textSize and
 * paragraphHeight above labelHeight.
 */
package typography;

public enum TextStyle2 {
    DEFAULT(0, 0, 0),
    DISPLAY(32, 40, 52),
    H1(24, 30, 38),
    H2(20, 24, 32),
    H3(18, 22, 28),
    T1(16, 20, 26),
    T2(14, 18, 22),
    T3(12, 16, 20),
    MICRO(10, 12, 16);

    private int textSize;
    private int labelHeight;
    private int paragraphHeight;

    private TextStyle2(int textSize, int labelHeight, int paragraphHeight) {
        this.textSize = textSize;
        this.labelHeight = labelHeight;
        this.paragraphHeight = paragraphHeight;
    }


    public int getLabelHeight() {
        return labelHeight;
    }

    public int getParagraphHeight() {
        return paragraphHeight;
    }

    public int getTextSize() {
        return textSize;
    }
}
