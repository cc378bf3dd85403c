/*
 * Adapts the SDK screenshot callback to MapSnapshotListener. The one-argument callback forwards
 * the bitmap, while the two-argument callback only calls onSnapshotRequested.
 */
package app.map4;

import android.graphics.Bitmap;

import app.map.MapSnapshotListener;

import com.amap.api.maps.AMap;

public final class ScreenShotListener implements AMap.OnMapScreenShotListener {
    public final MapSnapshotListener snapshotListener;

    public ScreenShotListener(MapSnapshotListener listener) {
        snapshotListener = listener;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        snapshotListener.onMapScreenShot(bitmap);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        snapshotListener.onSnapshotRequested();
    }
}
