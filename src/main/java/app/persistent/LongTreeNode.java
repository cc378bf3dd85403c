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
     * j is relative to the parent's frame, and each step down subtracts this node's key. Example:
     * root key 10 with a right child stored as 3 means absolute 13, so get(13) calls right.get(3).
     */
    public final V get(long j) {
        if (this.size == 0) {
            return null;
        }
        long j2 = this.key;
        if (j < j2) {
            return this.left.get(j - j2);
        }
        return j > j2 ? this.right.get(j - j2) : this.value;
    }

    public final LongTreeNode insert(long j, PersistentList persistentList) {
        if (this.size == 0) {
            return new LongTreeNode(j, persistentList, this, this);
        }
        long j2 = this.key;
        LongTreeNode<V> longTreeNode = this.right;
        LongTreeNode<V> longTreeNode2 = this.left;
        if (j < j2) {
            return balance(longTreeNode2.insert(j - j2, persistentList), longTreeNode);
        }
        if (j > j2) {
            return balance(longTreeNode2, longTreeNode.insert(j - j2, persistentList));
        }
        // Same key mapped to the identical list returns this, so callers can skip rebuilding.
        if (persistentList == this.value) {
            return this;
        }
        return new LongTreeNode(j, persistentList, longTreeNode2, longTreeNode);
    }

    /**
     * Rebases a subtree that moves under a different parent. The empty node has no key to adjust.
     */
    public final LongTreeNode<V> withKey(long j) {
        return (this.size == 0 || j == this.key) ? this : new LongTreeNode<>(j, this.value, this.left, this.right);
    }

    public LongTreeNode() {
        this.size = 0;
        this.key = 0L;
        this.value = null;
        this.left = null;
        this.right = null;
    }

    public LongTreeNode(long j, V v, LongTreeNode<V> longTreeNode, LongTreeNode<V> longTreeNode2) {
        this.key = j;
        this.value = v;
        this.left = longTreeNode;
        this.right = longTreeNode2;
        this.size = longTreeNode.size + 1 + longTreeNode2.size;
    }

    /**
     * Rebuilds this node with the given children. It rotates when one side holds at least five
     * times the other's nodes and both together hold more than one. Example: sizes 5 and 1 rotate;
     * 4 and 1 do not.
     */
    public final LongTreeNode<V> balance(LongTreeNode<V> longTreeNode, LongTreeNode<V> longTreeNode2) {
        // Unchanged children return this node, so identity checks further up short-circuit.
        if (longTreeNode == this.left && longTreeNode2 == this.right) {
            return this;
        }
        long j = this.key;
        V v = this.value;
        int i = longTreeNode.size;
        int i2 = longTreeNode2.size;
        if (i + i2 > 1) {
            if (i >= i2 * 5) {
                LongTreeNode<V> inner = longTreeNode.right;
                int i3 = inner.size;
                LongTreeNode<V> outer = longTreeNode.left;
                int i4 = outer.size * 2;
                // The left child rises with key j2 + j in the old parent's frame. The old root
                // sinks with key -j2, and the inner subtree moves under it with key j3 + j2.
                long j2 = longTreeNode.key;
                long j3 = inner.key;
                // Single rotation when the inner grandchild is smaller than twice the outer one;
                // otherwise a double rotation.
                if (i3 < i4) {
                    // single rotation to the right
                    return new LongTreeNode<>(j2 + j, longTreeNode.value, outer,
                            new LongTreeNode<>(-j2, v, inner.withKey(j3 + j2), longTreeNode2));
                }
                // double rotation: the inner grandchild becomes the root
                LongTreeNode<V> innerLeft = inner.left;
                LongTreeNode<V> innerRight = inner.right;
                return new LongTreeNode<>(j3 + j2 + j, inner.value,
                        new LongTreeNode<>(-j3, longTreeNode.value, outer, innerLeft.withKey(innerLeft.key + j3)),
                        new LongTreeNode<>(-j2 - j3, v, innerRight.withKey(innerRight.key + j3 + j2), longTreeNode2));
            }
            if (i2 >= i * 5) {
                LongTreeNode<V> inner = longTreeNode2.left;
                int i3 = inner.size;
                LongTreeNode<V> outer = longTreeNode2.right;
                int i4 = outer.size * 2;
                long j2 = longTreeNode2.key;
                long j3 = inner.key;
                if (i3 < i4) {
                    // single rotation to the left
                    return new LongTreeNode<>(j2 + j, longTreeNode2.value,
                            new LongTreeNode<>(-j2, v, longTreeNode, inner.withKey(j3 + j2)), outer);
                }
                // double rotation: the inner grandchild becomes the root
                LongTreeNode<V> innerLeft = inner.left;
                LongTreeNode<V> innerRight = inner.right;
                return new LongTreeNode<>(j3 + j2 + j, inner.value,
                        new LongTreeNode<>(-j2 - j3, v, longTreeNode, innerLeft.withKey(innerLeft.key + j3 + j2)),
                        new LongTreeNode<>(-j3, longTreeNode2.value, innerRight.withKey(innerRight.key + j3), outer));
            }
        }
        return new LongTreeNode<>(j, v, longTreeNode, longTreeNode2);
    }
}
