/*
 * Base type for anything that can supply a text string on demand.
 */
package source;

public abstract class TextSource {
    public abstract String getText();
}
