/*
 * Immutable holder of an integer type and an extra string, both fixed by the constructor.
 */
package app.payload2;

public final class TypedPayload {
    private final String extra;
    private final int type;

    public TypedPayload(int i, String str) {
        this.type = i;
        this.extra = str;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final int getType() {
        return this.type;
    }
}
