package legacy;

/**
 * Marker type that LegacyCallback joins with Action2; it declares no members.
 */
@Deprecated
public interface LegacyListener {
}
