package legacy;

/**
 * Joins LegacyAction and LegacyListener into one type without adding members.
 */
@Deprecated
public interface LegacyCallback extends LegacyAction, LegacyListener {
}
