package canvas.platform;

import android.util.Size;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * Locale operations a host supplies. observe takes a change callback and a reset callback.
 */
public interface LocaleHost {
    void clearOverride();

    String formatLocale(Locale locale);

    Locale getLocale();

    Size getSize();

    Locale getSystemLocale();

    void observe(Function1 callback, Function1 reset);

    void recreate();

    void setCountry(String country);

    void setLanguage(String language);

    /** The host's bridge for the XHSBridgeModule calls of the cards; null when the host has none. */
    default Object xhsBasicBridge() {
        return null;
    }
}
