package lang.typing;

/**
 * Compared through TypeComparator. Declares nothing beyond TypeNode.
 */
public interface TypeExpression extends TypeNode {
}
