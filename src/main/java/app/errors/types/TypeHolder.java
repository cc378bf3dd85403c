/*
 * An empty generic class with no members; it carries nothing but its type parameter T.
 */
package app.errors.types;

public final class TypeHolder<T> {
}
