/*
 * Each node holds one element and shares its tail, so prepending through the two-argument
 * constructor and removing an element rebuild only the nodes in front of the change. The iterator
 * follows the tail chain until it reaches a node of size 0.
 */
package app.persistent;

import java.util.Iterator;

/**
 * Immutable singly linked list; an empty node has size 0.
 */
public final class PersistentList<E> implements Iterable<E> {
    public static final PersistentList<Object> EMPTY = new PersistentList<>();
    public final E head;
    /**
     * Number of elements from this node to the end; 0 marks the empty end node, whose head and
     * tail are null.
     */
    public final int size;
    public final PersistentList<E> tail;

    /**
     * Removes only the first element equal to obj, copying the nodes before it and sharing the
     * rest. When nothing matches, the same list comes back, because each level returns this when
     * its tail is unchanged.
     */
    public final PersistentList<E> remove(Object obj) {
        if (this.size == 0) {
            return this;
        }
        if (this.head.equals(obj)) {
            return this.tail;
        }
        PersistentList<E> remove = this.tail.remove(obj);
        return remove == this.tail ? this : new PersistentList<>(this.head, remove);
    }

    public static final class PersistentListIterator<E> implements Iterator<E> {
        public PersistentList<E> current;

        public PersistentListIterator(PersistentList<E> list) {
            this.current = list;
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            return this.current.size > 0;
        }

        @Override // java.util.Iterator
        public final E next() {
            PersistentList<E> persistentList = this.current;
            E e = persistentList.head;
            this.current = persistentList.tail;
            return e;
        }

        @Override // java.util.Iterator
        public final void remove() {
            // Removal through the iterator is refused because the list cannot change.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the node i steps down. i equal to size is allowed and yields the empty end node; for
     * example, nodeAt(3) on a 3-element list. Anything below 0 or above size throws.
     */
    public final PersistentList<E> nodeAt(int i) {
        if (i < 0 || i > this.size) {
            throw new IndexOutOfBoundsException();
        }
        return i == 0 ? this : this.tail.nodeAt(i - 1);
    }

    @Override // java.lang.Iterable
    public final Iterator<E> iterator() {
        return new PersistentListIterator<>(nodeAt(0));
    }

    public PersistentList() {
        this.size = 0;
        this.head = null;
        this.tail = null;
    }

    public PersistentList(E e, PersistentList<E> persistentList) {
        this.head = e;
        this.tail = persistentList;
        this.size = persistentList.size + 1;
    }
}
