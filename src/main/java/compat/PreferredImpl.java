package compat;

import android.os.Build;

/** The implementation ImplSelector prefers, ahead of the API 28 one, where the platform supports it. */
public final class PreferredImpl {
    public static final PreferredImpl INSTANCE = new PreferredImpl();

    private PreferredImpl() {
    }

    /** Supported on the platforms after API 28, the newest step of ImplSelector's ladder. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
}
