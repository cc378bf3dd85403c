/*
 * Marker type with no methods, passed as launch options when a view container is built.
 */
package app.horizon.host;

public interface RnLaunchOptions {
}
