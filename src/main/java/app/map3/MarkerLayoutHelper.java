/*
 * Hides map markers that would overlap others on screen. layoutMarkers reads the markers currently
 * on the map view and sorts them by scale, largest first, with ascending title as tie-breaker. It
 * then walks them greedily: each marker's screen rectangle is compared with the rectangles of
 * markers already kept visible, and the marker is shown only if it overlaps none. Earlier markers
 * in the sort order therefore win collisions.
 */
package app.map3;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;

import app.selection.TaskRunner;

import kotlin.comparisons.ComparisonsKt;
import com.lorvodex.redmap.XYPOIMapView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import map.model.MarkerExtraData;
import map.model.XYMarker;

/**
 * 地图标注渲染模块
 */
public final class MarkerLayoutHelper {
    public final XYPOIMapView mapView;
    public float previousZoom = -1.0F;
    /**
     * Set to the uptime in milliseconds at the start of each layoutMarkers call, even when there
     * are no markers.
     */
    public long lastUpdateTime;
    public final TaskRunner markerRefresher = new TaskRunner(this, 15);

    public MarkerLayoutHelper(XYPOIMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Safe to call repeatedly: setVisible is only called for markers whose result differs from
     * their current visibility.
     */
    public final void layoutMarkers() {
        lastUpdateTime = SystemClock.uptimeMillis();
        XYPOIMapView mapView = this.mapView;
        List<XYMarker> markers = mapView.getMapScreenMarkers();
        if (markers == null) {
            return;
        } else if (markers.isEmpty()) {
            return;
        } else {
            // 先对标注排序，靠前的标注优先显示
            Iterable iterable = (Iterable) markers;
            MarkerSortComparator sortComparator = new MarkerSortComparator<>();
            // sortedWith returns a new list, so the map view's own marker list keeps its order.
            List sortedMarkers = CollectionsKt.sortedWith(iterable, new TieBreakComparator<>(sortComparator));
            mapView.getContext();
            // Holds only the rectangles of markers that ended up visible, so a hidden marker never
            // blocks later ones.
            List acceptedMarkersRect = new ArrayList();

            for (XYMarker marker : (List<XYMarker>) sortedMarkers) {
                Object tag = marker.getTag();
                MarkerExtraData extraData = tag instanceof MarkerExtraData ? (MarkerExtraData) tag : null;
                // 判断是否开启标注碰撞
                if (extraData != null ? extraData.getEnableCollision() : true) {
                    Point p = mapView.toScreenLocation(marker.getPosition());
                    // Markers that cannot be projected to the screen are left untouched.
                    if (p == null) {
                        continue;
                    }
                    int markX = p.x;
                    int markY = p.y;
                    // Width and height are read from getColor() and getZIndex(); if either is not
                    // positive the marker is skipped without changing its visibility.
                    int markWidth = marker.getColor();
                    int markHeight = marker.getZIndex();
                    if (markWidth > 0 && markHeight > 0) {
                        Float anchorX = marker.getRotation();
                        // A NaN anchor falls back to 0.5, centring the rectangle on the projected
                        // point; rotation gives the horizontal anchor and alpha the vertical one.
                        if (Float.isNaN(anchorX.floatValue())) {
                            anchorX = null;
                        }
                        float xRatio = anchorX != null ? anchorX.floatValue() : 0.5F;
                        Float anchorY = marker.getAlpha();
                        if (Float.isNaN(anchorY.floatValue())) {
                            anchorY = null;
                        }
                        float yRatio = anchorY != null ? anchorY.floatValue() : 0.5F;
                        // Example: point (100, 200), size 40x20 and anchors 0.5 give left 80, top
                        // 190 and the rectangle (80, 190, 120, 210); the int cast truncates toward
                        // zero.
                        int markLeft = (int) (markX - markWidth * xRatio);
                        int markTop = (int) (markY - markHeight * yRatio);
                        Rect markRect = new Rect(markLeft, markTop, markWidth + markLeft, markHeight + markTop);
                        boolean isOverlap = false; // 是否与其他marker重合
                        for (Object acceptedRect : acceptedMarkersRect) {
                            // Rect.intersects needs a positive overlap, so rectangles that only
                            // share an edge, such as right 120 and left 120, both stay visible.
                            if (Rect.intersects((Rect) acceptedRect, markRect)) {
                                isOverlap = true;
                                break;
                            }
                        }

                        boolean isVisible = !isOverlap;
                        if (marker.isVisible() != isVisible) {
                            marker.setVisible(isVisible);
                        }

                        if (isVisible) {
                            acceptedMarkersRect.add(markRect);
                        }
                    }
                }
            }
        }
    }

    public static final class MarkerSortComparator<T> implements Comparator {
        @Override
        public final int compare(Object left, Object right) {
            // Arguments are swapped so that larger scales sort first.
            return ComparisonsKt.compareValues(((XYMarker) right).getScale(), ((XYMarker) left).getScale());
        }
    }

    // 排序结果相同时按标题排序
    public static final class TieBreakComparator<T> implements Comparator {
        public final Comparator sortComparator;

        @Override
        public final int compare(Object left, Object right) {
            int result = this.sortComparator.compare(left, right);
            // Equal scales fall back to ascending title order, so when titles differ the result
            // does not depend on the map's input order.
            return result == 0 ? ComparisonsKt.compareValues(((XYMarker) left).getTitle(), ((XYMarker) right).getTitle()) : result;
        }

        public TieBreakComparator(MarkerSortComparator sortComparator) {
            this.sortComparator = sortComparator;
        }
    }
}
