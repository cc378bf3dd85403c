/*
 * Lists where a type constraint comes from: subtyping, incorporation, or an expression.
 */
package lang.typing;

public enum ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
