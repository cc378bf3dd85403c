package app.constants;

import app.design.tokens.ThemeTokenDefaults;
import app.design.tokens.TypographyTokens;

public final class SchemaConstants {
    public static final int VERSION;

    static {
        // Reading these fields makes sure their classes are initialised with this one.
        int themeZero = ThemeTokenDefaults.STABILITY;
        int typographyZero = TypographyTokens.STABILITY;
        // VERSION is always 0, whatever values the token classes hold.
        VERSION = 0;
    }
}
