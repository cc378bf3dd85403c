/*
 * Static theme state shared with SkinManager: themeChanged is read when skin application fails,
 * and two checks report whether a manager uses the light theme.
 */
package theme.skin;

import android.content.Context;

import skin.SkinTheme;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SkinThemeState {
    public static final Set<String> ignoredAttrNames = new HashSet(Arrays.asList(new String[]{"private", "attr", "^attr-private"}));
    public static boolean themeChanged = false;
    public static boolean lightThemeCached;
    public static Context appContext = null;

    static {
        new HashSet<>(Arrays.asList(new String[]{"note_detail_r10"}));
    }

    public static boolean isLightThemeDefault() {
        // True when no default manager exists; unlike isLightThemeFor, it never creates one.
        return SkinManager.getDefault() == null || SkinManager.getDefault().skinTheme == SkinTheme.SKIN_THEME_LIGHT;
    }

    public static boolean isLightThemeFor(Context context) {
        // Creates the default manager if it is missing; since skinTheme is final and light, this
        // returns true.
        return SkinManager.getInstance(context).skinTheme == SkinTheme.SKIN_THEME_LIGHT;
    }
}
