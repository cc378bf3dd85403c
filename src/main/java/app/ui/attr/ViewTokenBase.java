/*
 * Abstract AttributeTagApplier base that only forwards a token name and a tag id.
 */
package app.ui.attr;

public abstract class ViewTokenBase extends AttributeTagApplier {
    public ViewTokenBase(String name, int tagId) {
        super(name, tagId);
    }
}
