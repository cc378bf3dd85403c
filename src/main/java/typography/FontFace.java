/*
 * Lists the selectable fonts, each pairing a font name with a .ttf file path whose name matches
 * it. SYSTEM carries empty values for both.
 */
package typography;

public enum FontFace {

    SYSTEM("", ""),
    NORMAL("font_normal", "font_normal.ttf"),
    BOLD("font_bold", "font_bold.ttf"),
    NUMBER_BOLD("font_number_bold", "font_number_bold.ttf"),
    NUMBER_MEDIUM("font_number_medium", "font_number_medium.ttf"),
    NUMBER_REGULAR("font_number_regular", "font_number_regular.ttf");

    private String fontName;

    private String fontPath;

    private FontFace(String fontName, String fontPath) {
        this.fontName = fontName;
        this.fontPath = fontPath;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontPath() {
        return fontPath;
    }
}
