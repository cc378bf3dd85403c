/*
 * Marker interface extending BaseMarker with no members; SecondaryMarker and TertiaryMarker build
 * on it.
 */
package app.hierarchy;

public interface ExtendedMarker extends BaseMarker {
}
