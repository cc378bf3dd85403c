/*
 * Holds one shared Object instance, an anonymous subclass with no members, useful only for its
 * identity.
 */
package diag.probe;

public final class ProbeLock {
    public static final Object sentinel = new Object() {
    };
}
