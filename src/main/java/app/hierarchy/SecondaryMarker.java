/*
 * Marker interface adding nothing to ExtendedMarker, a sibling of TertiaryMarker.
 */
package app.hierarchy;

public interface SecondaryMarker extends ExtendedMarker {
}
