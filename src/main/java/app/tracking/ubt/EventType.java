/*
 * Categories of uploaded events, each carrying a fixed type-name string that getTypeName returns;
 * only the constructor sets the name.
 */
package app.tracking.ubt;

public enum EventType {
    EVENT_TYPE_TRACKER("new-tracker"),
    EVENT_TYPE_APM("apm"),
    EVENT_TYPE_HYBRID("hybrid"),
    EVENT_TYPE_RECR("recr");

    private String typeName;

    EventType(String str) {
        this.typeName = str;
    }

    public String getTypeName() {
        return this.typeName;
    }
}
