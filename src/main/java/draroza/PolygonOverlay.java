/*
 * Adapts an AMap Polygon to XYMapStateListener callbacks. Each callback forwards its argument
 * straight to one polygon call: the int callbacks set fill and stroke colors, the boolean sets
 * visibility, and onStart removes the polygon.
 */
package draroza;

import com.amap.api.maps.model.Polygon;

import map.model.XYMapStateListener;

public final class PolygonOverlay extends XYMapStateListener {

    public final Polygon polygon;

    public PolygonOverlay(Polygon polygon) {
        this.polygon = polygon;
    }

    @Override
    public void onStart() {
        this.polygon.remove();
    }

    @Override
    public void onZoomChanged(int value) {
        this.polygon.setFillColor(value);
    }

    @Override
    public void onRotateChanged(int value) {
        this.polygon.setStrokeColor(value);
    }

    @Override
    public void onCameraIdle(boolean value) {
        this.polygon.setVisible(value);
    }
}
