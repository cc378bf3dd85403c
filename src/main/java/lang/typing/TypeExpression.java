package lang.typing;

/**
 * Compared through TypeComparator. Declares nothing beyond TypeMarker.
 */
public interface TypeExpression extends TypeMarker {
}
