/*
 * Keeps released byte arrays for reuse, bounded by the total bytes held. Each pooled array sits in
 * two lists at once. lruQueue keeps the order arrays were returned in, so the oldest can be
 * evicted first. sortedBuffers keeps them ordered by length, so the smallest array that is big
 * enough can be found. currentSize is the sum of their lengths, and every method keeps both lists
 * and that sum in step under the object's lock.
 */
package analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class ByteArrayPool {
    public static final Comparator<byte[]> LENGTH_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public final int compare(byte[] bArr, byte[] bArr2) {
            return bArr.length - bArr2.length;
        }
    };
    public final List<byte[]> lruQueue = new LinkedList();
    /**
     * The cap, 4096, applies both to the total bytes held and to the length of any single array
     * accepted.
     */
    public final int maxPoolSize;
    public int currentSize = 0;
    public final List<byte[]> sortedBuffers = new ArrayList(64);

    public ByteArrayPool() {
        this.maxPoolSize = 4096;
    }

    public final synchronized void trim() {
        while (this.currentSize > this.maxPoolSize) {
            byte[] bArr = this.lruQueue.remove(0);
            this.sortedBuffers.remove(bArr);
            this.currentSize -= bArr.length;
        }
    }

    public final synchronized void returnBuffer(byte[] bArr) {
        if (bArr != null) {
            // Arrays longer than the cap are dropped rather than pooled.
            if (bArr.length <= this.maxPoolSize) {
                this.lruQueue.add(bArr);
                // binarySearch returns -(insertion point)-1 when no equal length exists, so -3
                // becomes index 2. A hit on an equal length inserts at that index, next to the
                // match.
                int binarySearch = Collections.binarySearch(this.sortedBuffers, bArr, LENGTH_COMPARATOR);
                if (binarySearch < 0) {
                    binarySearch = (-binarySearch) - 1;
                }
                this.sortedBuffers.add(binarySearch, bArr);
                this.currentSize += bArr.length;
                trim();
            }
        }
    }

    public final synchronized byte[] obtainBuffer(int i) {
        // sortedBuffers is ascending by length, so the first array with length >= i is the
        // smallest fit. It may be longer than i. With no fit, a new array of exactly i is made,
        // and it is not counted until it is returned.
        for (int i2 = 0; i2 < this.sortedBuffers.size(); i2++) {
            byte[] bArr = this.sortedBuffers.get(i2);
            if (bArr.length >= i) {
                this.currentSize -= bArr.length;
                this.sortedBuffers.remove(i2);
                this.lruQueue.remove(bArr);
                return bArr;
            }
        }
        return new byte[i];
    }
}
