/*
 * Immutable hash map whose put returns a new map and leaves this one unchanged. Entries are
 * grouped by key hash code into buckets. Each bucket is a PersistentList of MapEntry, stored in a
 * LongTreeNode tree keyed by that hash, and colliding keys in the same bucket are told apart by
 * equals.
 */
package app.persistent;

import java.util.NoSuchElementException;

public final class PersistentHashMap<K, V> {
    public static final PersistentHashMap<Object, Object> EMPTY = new PersistentHashMap<Object, Object>((TreeRoot) TreeRoot.EMPTY, 0);
    public final TreeRoot<PersistentList<MapEntry<K, V>>> buckets;
    /**
     * Total entry count across all buckets, updated by put rather than recounted.
     */
    public final int size;

    public final PersistentHashMap<K, V> put(K k, V v) {
        int i;
        // A null key throws NullPointerException here.
        int hashCode = k.hashCode();
        TreeRoot<PersistentList<MapEntry<K, V>>> treeRoot = this.buckets;
        PersistentList<MapEntry<K, V>> persistentList2 = treeRoot.root.get(hashCode);
        if (persistentList2 == null) {
            persistentList2 = (PersistentList) PersistentList.EMPTY;
        }
        // Old bucket size, kept so the map size can be adjusted by how much the bucket changes.
        int i2 = persistentList2.size;
        int i3 = 0;
        PersistentList<MapEntry<K, V>> persistentList3 = persistentList2;
        while (true) {
            i = -1;
            if (persistentList3 != null && persistentList3.size > 0) {
                if (persistentList3.head.key.equals(k)) {
                    i = i3;
                    break;
                }
                persistentList3 = persistentList3.tail;
                i3++;
            } else {
                break;
            }
        }
        // An entry with an equal key is dropped from the bucket before the new entry is prepended,
        // so each key appears once.
        if (i != -1) {
            if (i < 0 || i > persistentList2.size) {
                throw new IndexOutOfBoundsException();
            }
            MapEntry<K, V> existing;
            try {
                existing = persistentList2.nodeAt(i).head;
            } catch (NoSuchElementException e) {
                throw new IndexOutOfBoundsException("Index: " + i);
            }
            persistentList2 = persistentList2.remove(existing);
        }
        PersistentList<MapEntry<K, V>> persistentList4 = new PersistentList<>(new MapEntry<>(k, v), persistentList2);
        long hashCode2 = k.hashCode();
        LongTreeNode<PersistentList<MapEntry<K, V>>> insert = treeRoot.root.insert(hashCode2, persistentList4);
        LongTreeNode<PersistentList<MapEntry<K, V>>> longTreeNode = treeRoot.root;
        if (insert != longTreeNode) {
            treeRoot = new TreeRoot<>(insert);
        }
        // Size changes by the bucket's growth. Replacing a key in a 2-entry bucket gives 1 + 1 =
        // 2, so the size is unchanged, while a new key makes 3 and adds one.
        return new PersistentHashMap<>(treeRoot, (this.size - i2) + persistentList4.size);
    }

    public PersistentHashMap(TreeRoot<PersistentList<MapEntry<K, V>>> treeRoot, int i) {
        this.buckets = treeRoot;
        this.size = i;
    }
}
