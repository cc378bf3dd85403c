/*
 * Decides whether two type expressions are equivalent, as each implementation defines it.
 */
package lang.typing;

public interface TypeComparator {

    boolean areEquivalent(TypeExpression typeExpression, TypeExpression typeExpression2);
}
