/*
 * Empty marker interface; it declares no methods to implement.
 */
package app.horizon.host;

public interface RnEventSink {
}
