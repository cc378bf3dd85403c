/*
 * Holds the root node of a LongTreeNode tree; EMPTY wraps the shared empty node.
 */
package app.persistent;

public final class TreeRoot<V> {
    public static final TreeRoot<Object> EMPTY = new TreeRoot<>(LongTreeNode.EMPTY);
    public final LongTreeNode<V> root;

    public TreeRoot(LongTreeNode<V> longTreeNode) {
        this.root = longTreeNode;
    }
}
