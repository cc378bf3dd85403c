/*
 * Immutable pair of a group string and a content string. The constructor takes the group first.
 */
package device;

public final class NamedContent {
    private final String content;
    private final String group;

    public NamedContent(String group, String content) {
        this.group = group;
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getGroup() {
        return this.group;
    }
}
