package skin;

import android.content.Context;

/**
 * The skin switches set at start-up: whether skinning is on, whether it may change fonts, and the
 * context skins are loaded with.
 */
public final class SkinConfig {
    public static boolean isEnabled = false;
    public static boolean isCanChangeFont = false;
    public static Context context;

    private SkinConfig() {
    }
}
