package app.net;

public enum IpVersion {
    /**
     * Only internet protocol version 4 (IPv4) should be used.
     */
    IPv4(IpVersion.alias_IPv4),

    /**
     * Only internet protocol version 6 (IPv6) should be used.
     */
    IPv6(IpVersion.alias_IPv6),

    /**
     * Both, IPv4 and IPv6.
     */
    Dual(IpVersion.alias_Dual)

    ;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    private final int alias;

    /**
     * alias comes from the constants 1, 2 and 3, not from ordinal() 0 to 2. Use getAlias when the
     * numeric code is needed.
     */
    private IpVersion(int alias) {

        this.alias = alias;
    }

    public final int getAlias() {
        return alias;
    }

    /**
     * The constructor calls can name these constants before they are declared because they are
     * compile-time constants inlined by javac.
     */
    public static final int alias_IPv4 = 1;
    public static final int alias_IPv6 = 2;
    public static final int alias_Dual = 3;
}
