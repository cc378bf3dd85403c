package app.horizon.host;

/**
 * Marker interface. It declares no methods, so any class can implement it.
 */
public interface RnTag {
}
