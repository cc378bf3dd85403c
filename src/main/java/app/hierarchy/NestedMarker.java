/*
 * Marker interface over BaseMarker; its nested child marker extends BaseMarker directly, not this
 * interface.
 */
package app.hierarchy;

public interface NestedMarker extends BaseMarker {
	public static interface NestedChildMarker extends app.hierarchy.BaseMarker {
	}

}
