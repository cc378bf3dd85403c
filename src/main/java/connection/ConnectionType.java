package connection;

/**
 * The kind of network a device is on, with the label JS receives for it.
 */
public enum ConnectionType {
    BLUETOOTH("bluetooth"),
    CELLULAR("cellular"),
    ETHERNET("ethernet"),
    NONE("none"),
    UNKNOWN("unknown"),
    VPN("vpn"),
    WIFI("wifi"),
    WIMAX("wimax");

    public final String label;

    ConnectionType(String label) {
        this.label = label;
    }
}
