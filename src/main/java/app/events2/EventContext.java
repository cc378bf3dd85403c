/*
 * Marker interface with no members, passed into handler results and session creation.
 */
package app.events2;

public interface EventContext {
}
