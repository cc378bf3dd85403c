package app.persistent;

/**
 * Immutable weight-balanced tree node. Each key is stored relative to its parent's key.
 */
public final class LongTreeNode<V> {
    public static final LongTreeNode<Object> EMPTY = new LongTreeNode<>();
    public final int size;
    public final long key;
    public final LongTreeNode<V> left;
    public final LongTreeNode<V> right;
    public final V value;

    /**
     * relativeKey is relative to the parent's frame, and each step down subtracts this node's key. Example:
     * root key 10 with a right child stored as 3 means absolute 13, so get(13) calls right.get(3).
     */
    public final V get(long relativeKey) {
        if (this.size == 0) {
            return null;
        }
        long nodeKey = this.key;
        if (relativeKey < nodeKey) {
            return this.left.get(relativeKey - nodeKey);
        }
        return relativeKey > nodeKey ? this.right.get(relativeKey - nodeKey) : this.value;
    }

    public final LongTreeNode insert(long relativeKey, PersistentList persistentList) {
        if (this.size == 0) {
            return new LongTreeNode(relativeKey, persistentList, this, this);
        }
        long nodeKey = this.key;
        LongTreeNode<V> right = this.right;
        LongTreeNode<V> left = this.left;
        if (relativeKey < nodeKey) {
            return balance(left.insert(relativeKey - nodeKey, persistentList), right);
        }
        if (relativeKey > nodeKey) {
            return balance(left, right.insert(relativeKey - nodeKey, persistentList));
        }
        // Same key mapped to the identical list returns this, so callers can skip rebuilding.
        if (persistentList == this.value) {
            return this;
        }
        return new LongTreeNode(relativeKey, persistentList, left, right);
    }

    /**
     * Rebases a subtree that moves under a different parent. The empty node has no key to adjust.
     */
    public final LongTreeNode<V> withKey(long newKey) {
        return (this.size == 0 || newKey == this.key) ? this : new LongTreeNode<>(newKey, this.value, this.left, this.right);
    }

    public LongTreeNode() {
        this.size = 0;
        this.key = 0L;
        this.value = null;
        this.left = null;
        this.right = null;
    }

    public LongTreeNode(long key, V value, LongTreeNode<V> left, LongTreeNode<V> right) {
        this.key = key;
        this.value = value;
        this.left = left;
        this.right = right;
        this.size = left.size + 1 + right.size;
    }

    /**
     * Rebuilds this node with the given children. It rotates when one side holds at least five
     * times the other's nodes and both together hold more than one. Example: sizes 5 and 1 rotate;
     * 4 and 1 do not.
     */
    public final LongTreeNode<V> balance(LongTreeNode<V> newLeft, LongTreeNode<V> newRight) {
        // Unchanged children return this node, so identity checks further up short-circuit.
        if (newLeft == this.left && newRight == this.right) {
            return this;
        }
        long nodeKey = this.key;
        V nodeValue = this.value;
        int leftSize = newLeft.size;
        int rightSize = newRight.size;
        if (leftSize + rightSize > 1) {
            if (leftSize >= rightSize * 5) {
                LongTreeNode<V> inner = newLeft.right;
                int innerSize = inner.size;
                LongTreeNode<V> outer = newLeft.left;
                int twiceOuterSize = outer.size * 2;
                // The left child rises with key childKey + nodeKey in the old parent's frame. The old root
                // sinks with key -childKey, and the inner subtree moves under it with key innerKey + childKey.
                long childKey = newLeft.key;
                long innerKey = inner.key;
                // Single rotation when the inner grandchild is smaller than twice the outer one;
                // otherwise a double rotation.
                if (innerSize < twiceOuterSize) {
                    // single rotation to the right
                    return new LongTreeNode<>(childKey + nodeKey, newLeft.value, outer,
                            new LongTreeNode<>(-childKey, nodeValue, inner.withKey(innerKey + childKey), newRight));
                }
                // double rotation: the inner grandchild becomes the root
                LongTreeNode<V> innerLeft = inner.left;
                LongTreeNode<V> innerRight = inner.right;
                return new LongTreeNode<>(innerKey + childKey + nodeKey, inner.value,
                        new LongTreeNode<>(-innerKey, newLeft.value, outer, innerLeft.withKey(innerLeft.key + innerKey)),
                        new LongTreeNode<>(-childKey - innerKey, nodeValue, innerRight.withKey(innerRight.key + innerKey + childKey), newRight));
            }
            if (rightSize >= leftSize * 5) {
                LongTreeNode<V> inner = newRight.left;
                int innerSize = inner.size;
                LongTreeNode<V> outer = newRight.right;
                int twiceOuterSize = outer.size * 2;
                long childKey = newRight.key;
                long innerKey = inner.key;
                if (innerSize < twiceOuterSize) {
                    // single rotation to the left
                    return new LongTreeNode<>(childKey + nodeKey, newRight.value,
                            new LongTreeNode<>(-childKey, nodeValue, newLeft, inner.withKey(innerKey + childKey)), outer);
                }
                // double rotation: the inner grandchild becomes the root
                LongTreeNode<V> innerLeft = inner.left;
                LongTreeNode<V> innerRight = inner.right;
                return new LongTreeNode<>(innerKey + childKey + nodeKey, inner.value,
                        new LongTreeNode<>(-childKey - innerKey, nodeValue, newLeft, innerLeft.withKey(innerLeft.key + innerKey + childKey)),
                        new LongTreeNode<>(-innerKey, newRight.value, innerRight.withKey(innerRight.key + innerKey), outer));
            }
        }
        return new LongTreeNode<>(nodeKey, nodeValue, newLeft, newRight);
    }
}
