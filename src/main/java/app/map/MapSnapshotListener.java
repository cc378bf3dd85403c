package app.map;

import android.graphics.Bitmap;

/**
 * Snapshot callbacks: one when a snapshot is requested and one delivering the captured Bitmap.
 */
public interface MapSnapshotListener {
    /** Completion signal without the bitmap; listeners that only need the bitmap ignore it. */
    default void onSnapshotRequested() {
    }

    void onMapScreenShot(Bitmap bitmap);
}
