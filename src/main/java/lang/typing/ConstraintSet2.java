package lang.typing;

/**
 * Adds no members beyond those inherited from TypeMarker.
 */
public interface ConstraintSet2 extends TypeMarker {
}
