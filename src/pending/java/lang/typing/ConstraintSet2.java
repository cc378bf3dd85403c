package lang.typing;

/**
 * Adds no members beyond those inherited from TypeNode.
 */
public interface ConstraintSet2 extends TypeNode {
}
