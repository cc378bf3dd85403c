/*
 * Base for named properties read from a target; set throws UnsupportedOperationException naming
 * the property unless a subclass overrides it, so properties are read-only by default.
 */
package app.property;

public abstract class Property2<T, V> {
    public final String name;
    public Property2(String name) {
        super();
        this.name = name;
    }

    public abstract V get(T target);

    public void set(T target, V value) {
        throw new UnsupportedOperationException("Property " + this.name + " is read-only");
    }
}
