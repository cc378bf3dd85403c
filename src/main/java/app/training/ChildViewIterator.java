/*
 * Iterates a ViewGroup's children by index against a child count captured at construction, and
 * fails fast if the live count differs.
 */
package app.training;

import android.view.ViewGroup;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

//遍历viewGroup的所有子View，遍历中子View数量变化时抛出异常
public final class ChildViewIterator implements Iterator, KMappedMarker {
    public final ViewGroup viewGroup;

    public final int childCount;

    public int index;

    public ChildViewIterator(final ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        childCount = viewGroup.getChildCount();
    }

    @Override
    public final boolean hasNext() {
        // Only the count is compared, so swapping one child for another lets iteration go on. With
        // 3 children, adding a fourth makes the next hasNext or next call throw.
        if (childCount != viewGroup.getChildCount()) {
            throw new ConcurrentModificationException();
        }
        return index < childCount;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The child is read after the count check in hasNext, then index advances.
        return viewGroup.getChildAt(index++);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
