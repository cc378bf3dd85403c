package app.hierarchy;

/**
 * The common supertype of the marker hierarchy (ExtendedMarker, NestedMarker and its child); it
 * declares no members.
 */
public interface BaseMarker {
}
