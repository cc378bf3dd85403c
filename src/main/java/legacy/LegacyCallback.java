package legacy;

/**
 * Joins Action2 and LegacyListener into one type without adding members.
 */
@Deprecated
public interface LegacyCallback extends Action2, LegacyListener {
}
