/*
 * Contract mapping a RecordKind to a string key.
 */
package app.run2;

public interface RouteKeyProvider {
    String keyOf(RecordKind kind);
}
