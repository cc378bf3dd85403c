/*
 * Marker interface adding nothing to ExtendedMarker, a sibling of SecondaryMarker.
 */
package app.hierarchy;

public interface TertiaryMarker extends ExtendedMarker {
}
