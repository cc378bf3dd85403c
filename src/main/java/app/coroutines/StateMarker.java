/*
 * Declares no members, so it serves only as a type tag.
 */
package app.coroutines;

public interface StateMarker {
}
