/*
 * Base type for anything that can supply a string tag on demand.
 */
package source;

public abstract class TagSource {
    public abstract String getTag();
}
