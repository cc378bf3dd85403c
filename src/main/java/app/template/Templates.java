/*
 * An empty final class with no members or behavior.
 */
package app.template;

public final class Templates {
}
