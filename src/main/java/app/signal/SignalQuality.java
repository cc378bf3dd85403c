/*
 * Five signal quality levels, each with a string alias equal to its name and an integer alias
 * running from 6 for GOOD down to 1 for UNKNOWN; Companion has no members.
 */
package app.signal;

/**
 * 信号质量
 */
public enum SignalQuality {
    GOOD("GOOD", 6),
    ACCEPTABLE("ACCEPTABLE", 4),
    WEAK("WEAK", 3),
    OFFLINE("OFFLINE", 2),
    UNKNOWN("UNKNOWN", 1), ;

    public static final Companion Companion = new Companion();
    private final String alias;
    private final int aliasInt;

    SignalQuality(String alias, int aliasInt) {
        this.alias = alias;
        this.aliasInt = aliasInt;
    }

    public final String getAlias() {
        return alias;
    }

    public final int getAliasInt() {
        return aliasInt;
    }

    public static final class Companion {
    }
}
