/*
 * Callback that gets a rendered marker bitmap and adds it to the map as a route marker. Before
 * adding, it checks that the map view still exists and that the stored number still equals the
 * renderer's current generation, so output from an outdated pass is dropped. It works out the draw
 * order from the item's recommend type minus its marker priority, then reports the created marker
 * and asks the renderer to schedule a refresh.
 */
package app.camera;

import android.graphics.Bitmap;

import com.dorbevo.sigma.route.bean.JalveNorMapData;
import com.lorvodex.redmap.SigmaMapView;

import map.model.XYClickTarget;
import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYMarkerOptions;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.format2.TextUtils2;
import app.jalvenor.JalveNorItem;

public final class MarkerAddAction implements Function1<Bitmap, Unit> {
        public final LordeVioLineRenderer mapHost;
        public final boolean primary;
        public final int targetZoom;
        public final JalveNorItem state;
        public final Double lat;
        public final Double lng;
        public final boolean clusterable;
        public final Function1<? super XYMarker, ?> onMarkerAdded;

        public MarkerAddAction(LordeVioLineRenderer lordeVioLineRenderer, int i, JalveNorItem jalveNorItem,
                        Double d, Double d2, Function1<? super XYMarker, ?> function1) {
                this.mapHost = lordeVioLineRenderer;
                // Always false here, so invoke compares against the list generation, never the
                // render generation.
                this.primary = false;
                this.targetZoom = i;
                this.state = jalveNorItem;
                this.lat = d;
                this.lng = d2;
                // Always true here, so every marker gets the MARKER collision target.
                this.clusterable = true;
                this.onMarkerAdded = function1;
        }

        @Override
        public Unit invoke(Bitmap bitmap) {
                LordeVioLineRenderer renderer = this.mapHost;
                SigmaMapView mapView = renderer.getMapViewProvider().invoke();
                // Read at bitmap delivery time, which may be long after construction, so it
                // reflects any render pass started since then.
                int currentVersion = this.primary ? renderer.getRenderGeneration() : renderer.getListGeneration();
                JalveNorItem state = this.state;
                // Only add the marker while the map is alive and no newer render pass has started.
                if (mapView != null && this.targetZoom == currentVersion) {
                        // recommendType 2 gives 8000, 1 gives 7000, and anything else, including
                        // null, gives 6000.
                        Integer recommend = state.getRecommendType();
                        // Recommended routes are drawn above the normal ones.
                        float zIndex = recommend == null || recommend.intValue() != 2
                                        ? recommend == null || recommend.intValue() != 1 ? 6000.0f : 7000.0f
                                        : 8000.0f;
                        XYMarkerOptions xYMarkerOptions2 = new XYMarkerOptions();
                        xYMarkerOptions2.setPosition(new XYLatLng(this.lat, this.lng));
                        xYMarkerOptions2.setIconBitmap(bitmap);
                        xYMarkerOptions2.setAnchorU(0.5f);
                        xYMarkerOptions2.setAnchorV(1.0f);
                        JalveNorMapData mapData = state.getMapData();
                        Integer zIndexOffset;
                        // A missing map data object or priority counts as 0.
                        int offset;
                        if (mapData != null && (zIndexOffset = mapData.getMarkerPriority()) != null) {
                                offset = zIndexOffset;
                        } else {
                                offset = 0;
                        }
                        // Example: recommendType 1 with priority 5 gives 7000 - 5 = 6995.
                        xYMarkerOptions2.setZIndex(zIndex - offset);
                        xYMarkerOptions2.setTitle("route_book_line_marker");
                        // Attaches the item's id to the marker as extra data.
                        xYMarkerOptions2.setExtraData(state.getJalveNorId());
                        if (this.clusterable) {
                                xYMarkerOptions2.setMCollisions(new XYClickTarget[] {
                                                XYClickTarget.MARKER });
                        }
                        // addMarker can return null; in that case neither onMarkerAdded nor
                        // scheduleRefresh runs.
                        XYMarker xYMarker = mapView.getXYMapView().addMarker(xYMarkerOptions2);
                        if (xYMarker != null) {
                                this.onMarkerAdded.invoke(xYMarker);
                                // A refresh is scheduled after each marker that is added
                                // successfully.
                                renderer.scheduleRefresh();
                        }
                } else {
                        // A stale generation and a missing map view both end here, and the bitmap
                        // is discarded.
                        TextUtils2.logConcat(
                                        "addBubbleMarker: \u7248\u672c\u8fc7\u671f\u6216\u5730\u56fe\u5931\u6548\uff0c\u4e22\u5f03 marker id=",
                                        state.getJalveNorId(), "LordeVioLineRenderer");
                }
                return Unit.INSTANCE;
        }
}
