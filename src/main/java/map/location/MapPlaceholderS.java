/*
 * Declares an empty final class with no fields or methods.
 */
package map.location;

public final class MapPlaceholderS { }
