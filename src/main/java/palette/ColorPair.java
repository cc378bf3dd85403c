package palette;

/**
 * A slot group's colour: the solid colour (the slot's colour dot) and its translucent variant.
 */
public final class ColorPair {
    public final int color;
    public final int translucentColor;

    public ColorPair(int color, int translucentColor) {
        this.color = color;
        this.translucentColor = translucentColor;
    }
}
