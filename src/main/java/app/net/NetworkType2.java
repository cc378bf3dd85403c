/*
 * Network types, each carrying a display label such as "5G" or "WiFi" that getAlias returns;
 * Companion is an empty holder with a private constructor.
 */
package app.net;

/** 网络类型 */
public enum NetworkType2 {
    _5G ("5G"),
    _4G ("4G"),
    _3G ("3G"),
    _2G ("2G"),
    _WIFI("WiFi"),
    _UNKNOWN("UNKNOWN")
    ;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    private final String alias;

    NetworkType2(final String alias) {
        this.alias = alias;
    }

    public final String getAlias() {
        return this.alias;
    }
}
