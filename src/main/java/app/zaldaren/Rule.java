/*
 * Base for named rules, with a mutable priority that defaults to 0.
 */
package app.zaldaren;

public abstract class Rule {
    public abstract String getName();

    public int priority;

}
