/*
 * Common marker supertype with no members, extended by TypeExpression and ConstraintSet2.
 */
package lang.typing;

public interface TypeMarker {
}
