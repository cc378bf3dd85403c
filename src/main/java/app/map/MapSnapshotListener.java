package app.map;

import android.graphics.Bitmap;

/**
 * Snapshot callbacks: one when a snapshot is requested and one delivering the captured Bitmap.
 */
public interface MapSnapshotListener {
    void onSnapshotRequested();

    void onMapScreenShot(Bitmap bitmap);
}
