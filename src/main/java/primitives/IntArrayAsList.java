/*
 * Presents the slice from start up to end of an int array as a fixed-size, writable List of
 * Integer. Reads box each element, and set writes straight into the array. subList returns another
 * view over the same array, so a write through any view shows up in every other view and in the
 * array itself.
 */
package primitives;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.Spliterators;

public final class IntArrayAsList extends AbstractList implements RandomAccess, Serializable {
    public final int[] array;
    public final int end;
    public final int start;

    /**
     * The range is not checked here, so callers must pass 0 <= start <= end <= array.length.
     */
    public IntArrayAsList(int[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object target) {
        if (target instanceof Integer) {
            int value = ((Integer) target).intValue();
            for (int i = this.start; i < this.end; i++) {
                if (this.array[i] == value) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof IntArrayAsList)) {
            // Other list types fall back to AbstractList's element-by-element comparison, so a
            // view can still equal an ordinary List holding the same Integers.
            return super.equals(object);
        }
        IntArrayAsList that = (IntArrayAsList) object;
        int size = size();
        if (that.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (this.array[this.start + i] != that.array[that.start + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, size());
        return Integer.valueOf(this.array[this.start + index]);
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = this.start; i < this.end; i++) {
            // Uses the same formula as List.hashCode, because an Integer's hash is its value. For
            // [1, 2], this gives (31 + 1) * 31 + 2 = 994.
            result = (result * 31) + this.array[i];
        }
        return result;
    }

    @Override
    public final int indexOf(Object target) {
        if (target instanceof Integer) {
            int value = ((Integer) target).intValue();
            for (int i = this.start; i < this.end; i++) {
                if (this.array[i] == value) {
                    // Positions are relative to start. With array {7, 8, 9}, start 1 and end 3,
                    // indexOf(9) finds i = 2 and returns 1.
                    return i - this.start;
                }
            }
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object target) {
        if (target instanceof Integer) {
            int value = ((Integer) target).intValue();
            for (int i = this.end - 1; i >= this.start; i--) {
                if (this.array[i] == value) {
                    return i - this.start;
                }
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Object set(int index, Object element) {
        // A non-Integer element fails at this cast, and a null fails checkNotNull. Both failures
        // happen before the array is changed.
        Integer value = (Integer) element;
        Preconditions.checkElementIndex(index, size());
        int oldValue = this.array[this.start + index];
        this.array[this.start + index] = Preconditions.checkNotNull(value).intValue();
        return Integer.valueOf(oldValue);
    }

    @Override
    public final Spliterator spliterator() {
        return Spliterators.spliterator(this.array, this.start, this.end, 0);
    }

    @Override
    public final List<Integer> subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        // An empty range yields a shared empty list instead of a zero-length view.
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        return new IntArrayAsList(this.array, this.start + fromIndex, this.start + toIndex);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(size() * 5);
        // The first element is appended without a size check, so this relies on the view holding
        // at least one element.
        builder.append('[').append(this.array[this.start]);
        for (int i = this.start + 1; i < this.end; i++) {
            builder.append(", ").append(this.array[i]);
        }
        return builder.append(']').toString();
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }
}
