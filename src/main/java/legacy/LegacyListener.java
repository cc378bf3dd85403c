package legacy;

/**
 * Marker type that LegacyCallback joins with LegacyAction; it declares no members.
 */
@Deprecated
public interface LegacyListener {
}
