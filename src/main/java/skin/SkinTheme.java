/*
 * Three skin themes, each with an index and a suffix; default and light share an empty suffix,
 * while night uses "night".
 */
package skin;

public enum SkinTheme {


    SKIN_THEME_DEFAULT(0, ""),
    SKIN_THEME_LIGHT(1, ""),
    SKIN_THEME_NIGHT(2, "night");

    private int skin_index;
    private String skin_suffix;

    SkinTheme(int skinIndex, String skinSuffix) {
        skin_index = skinIndex;
        skin_suffix = skinSuffix;
    }

    public int getSkin_index() {
        return skin_index;
    }

    public String getSkin_suffix() {
        return skin_suffix;
    }
}
