/*
 * Serialization formats for events, each exposing a short alias string through getAlias.
 */
package app.tracking.ubt;

public enum SerializeType {
    PB("pb"),
    BYTES("bytes"),
    BYTES_HYBRID("bytesHybrid");

    private final String alias;

    SerializeType(String str) {
        this.alias = str;
    }

    public final String getAlias() {
        return this.alias;
    }
}
