/*
 * Suspend block that handles each nearby route list emitted to the home fragment's observer, using
 * it to drive the jalveNor delegate and its map delegate. It picks a camera zoom from the first
 * item with a usable zoom and reports a fallback impression when no item is recommended. It then
 * remembers the first type-1 item. Unless the delegate is in selected mode or at aggregation zoom,
 * it draws polylines and bubble markers for routes not yet rendered and moves the camera. create
 * stores the emitted list in routeList; invoke runs the body once, and the body never suspends.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.log.AppLog;
import app.map.polygon.TrackRenderTracker;
import app.jalvenor.JalveNorItem;
import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.home.HomeFragment;
import com.dorbevo.sigma.route.bean.JalveNorLocation;
import com.dorbevo.sigma.route.bean.JalveNorMapData;
import com.dorbevo.sigma.run.notification.BlockFlagChecker;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.redmap.basemap.XYMapView;

import kotlin.text.StringsKt;
import app.signing.ParamProvider;
import home.jalvenor.HomeJalveNorDelegate;
import home.jalvenor.HomeJalveNorMapDelegate;

import kotlin.ResultKt;
import kotlin.Unit;
import map.location.ZIndex;
import map.model.XYClickTarget;
import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYMarkerOptions;
import map.model.XYPoiCallback;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.home.HomeFragment$registerNearbyRecommendStateObservers$3", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class NearbyRouteRenderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the list passed to create. invokeSuspend treats it as a List and casts each element to
    // JalveNorItem as it iterates.
    public Object routeList;
    public final HomeFragment fragment;
    public NearbyRouteRenderCoroutine(HomeFragment fragment, Continuation<? super NearbyRouteRenderCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object routeList, Continuation<?> continuation) {
        NearbyRouteRenderCoroutine coroutine = new NearbyRouteRenderCoroutine(this.fragment, (Continuation) continuation);
        coroutine.routeList = routeList;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object routeList, Object continuation) {
        NearbyRouteRenderCoroutine coroutine = (NearbyRouteRenderCoroutine) (Object) create((List<JalveNorItem>) routeList, (Continuation<Unit>) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resume value; on the invoke path that value is Unit.
        ResultKt.throwOnFailure(obj);
        List list = (List) this.routeList;
        HomeJalveNorDelegate jalveNorDelegate = this.fragment.jalveNorDelegate;
        // With no delegate the list is dropped, and nothing is tracked, drawn or moved.
        if (jalveNorDelegate != null) {
            Iterable iterable = (Iterable) list;
            // Finds the first item whose map data has a zoom between 3 and 20 inclusive. For
            // example, zooms [null, 2.5, 14.0, 18.0] give 14.0, and when none qualifies the zoom
            // is null. The parameter obj is reused to carry the result.
            Iterator it = iterable.iterator();
            while (true) {
                if (it.hasNext()) {
                    JalveNorMapData mapData = ((JalveNorItem) it.next()).getMapData();
                    Float zoomLevel = mapData != null ? mapData.getZoomLevel() : null;
                    if (zoomLevel != null && 3.0f <= zoomLevel.floatValue() && zoomLevel.floatValue() <= 20.0f) {
                        obj = zoomLevel;
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            Float zoom = (Float) obj;
            if (zoom != null) {
                // lastAccuracy keeps its old value when no item has a usable zoom.
                jalveNorDelegate.lastAccuracy = zoom;
            }
            boolean hasRecommended = false;
            // hasRecommended becomes true if any item has recommend type 1 or 2. An empty list leaves it false.
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator it2 = iterable.iterator();
                while (it2.hasNext()) {
                    JalveNorItem item = (JalveNorItem) it2.next();
                    Integer recommendType = item.getRecommendType();
                    if ((recommendType != null && recommendType.intValue() == 1) || ((recommendType = item.getRecommendType()) != null && recommendType.intValue() == 2)) {
                        hasRecommended = true;
                        break;
                    }
                }
            }
            // The fallback impression, stamped with the current time as report_time, is sent only
            // when no item is type 1 or 2, so an empty list always sends it.
            if (!hasRecommended) {
                EventTracker eventTracker = TrackerFactory.getTracker();
                TrackEvent.Builder builder = new TrackEvent.Builder();
                builder.eventId = 114708;
                builder.pageName = "sigma_route_map";
                builder.eventName = "sigma_route_map_sigma_route_map_fallback_detail";
                builder.addParam(System.currentTimeMillis(), "report_time");
                builder.eventType = EventType.IMPRESSION;
                eventTracker.track(builder);
            }
            // Unlike the check above, only type 1 counts here. The first such item in list order
            // wins, and obj again carries it.
            Iterator it3 = iterable.iterator();
            while (true) {
                if (it3.hasNext()) {
                    obj = it3.next();
                    Integer recommendType = ((JalveNorItem) obj).getRecommendType();
                    if (recommendType != null && recommendType.intValue() == 1) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            JalveNorItem jalveNorItem = (JalveNorItem) obj;
            // keyword and the static jobFlow keep their previous values when no type-1 item
            // exists. jobFlow additionally needs a non-empty id.
            if (jalveNorItem != null) {
                jalveNorDelegate.keyword = jalveNorItem.getJalveNorId();
            }
            if (jalveNorItem != null) {
                String keywordId = jalveNorItem.getJalveNorId();
                if (!(keywordId == null || keywordId.length() == 0)) {
                    BlockFlagChecker.jobFlow = jalveNorItem;
                }
            }
            // In selected mode nothing is drawn and the camera stays put, but the zoom, keyword
            // and jobFlow updates above have already happened.
            if (jalveNorDelegate.selectedMode) {
                return Unit.INSTANCE;
            }
            // At aggregation zoom both route drawing and the camera move are skipped, because both
            // sit in the else branch.
            if (HomeJalveNorDelegate.isAggregationZoom(jalveNorDelegate.mapZoom)) {
                AppLog.logDebug("HomeJalveNorDelegate", "onRouteListLoaded: 当前为城市聚合视角，跳过路线渲染");
            } else {
                // A null renderer or map view skips drawing only; the camera step after this block
                // still runs.
                HomeJalveNorMapDelegate orCreateMapDelegate = jalveNorDelegate.ensureRenderer();
                if (orCreateMapDelegate != null) {
                    SigmaMapView sigmaMapView = orCreateMapDelegate.mapViewProvider.invoke();
                    if (sigmaMapView != null) {
                        // Items with a null or empty id are left out, since the id is what the
                        // render tracker records and what markers and events carry.
                        ArrayList itemsWithId = new ArrayList();
                        Iterator it4 = iterable.iterator();
                        while (it4.hasNext()) {
                            Object next = it4.next();
                            String itemId = ((JalveNorItem) next).getJalveNorId();
                            if (!(itemId == null || itemId.length() == 0)) {
                                itemsWithId.add(next);
                            }
                        }
                        TrackRenderTracker trackRenderTracker = orCreateMapDelegate.clusterGroup;
                        CollectionDispatchFunction collectionDispatchFunction = new CollectionDispatchFunction(14);
                        // Keeps only the items the tracker has not yet recorded as rendered, so
                        // routes drawn for an earlier list are not drawn twice.
                        ArrayList filterNotRendered = (ArrayList) trackRenderTracker.filterUnrendered(itemsWithId, collectionDispatchFunction);
                        // When nothing is new, no overlay is added and the map is not refreshed.
                        if (filterNotRendered.isEmpty()) {
                            AppLog.logDebug("HomeJalveNorMapDelegate", "renderRouteLines: 无新增路线，跳过");
                        } else {
                            Iterator it5 = filterNotRendered.iterator();
                            while (it5.hasNext()) {
                                JalveNorItem jalveNorItem2 = (JalveNorItem) it5.next();
                                Integer recommendType = jalveNorItem2.getRecommendType();
                                // Types 1 and 2 count as highlighted. The flag is passed to
                                // buildPolyline and decides whether a bubble marker is attempted.
                                boolean highlighted = (recommendType != null && recommendType.intValue() == 1) || ((recommendType = jalveNorItem2.getRecommendType()) != null && recommendType.intValue() == 2);
                                XYPoiCallback buildPolyline = orCreateMapDelegate.buildPolyline(sigmaMapView, jalveNorItem2, highlighted);
                                // A null polyline adds nothing. A built one is kept in
                                // routeOverlays and, when the item has an id, its title is mapped
                                // to that id in overlaysById.
                                if (buildPolyline != null) {
                                    orCreateMapDelegate.routeOverlays.add(buildPolyline);
                                    String overlayId = jalveNorItem2.getJalveNorId();
                                    if (overlayId != null) {
                                        orCreateMapDelegate.overlaysById.put(buildPolyline.getTitle(), overlayId);
                                    }
                                }
                                XYMarker buildBubbleMarker = null;
                                if (highlighted) {
                                    // Bubble marker anchored at the route's location, rendered from an inflated view
                                    JalveNorMapData mapData = jalveNorItem2.getMapData();
                                    JalveNorLocation location = mapData != null ? mapData.getStartLocation() : null;
                                    Double lat = location != null ? location.getLat() : null;
                                    Double lng = location != null ? location.getLon() : null;
                                    // A marker needs both coordinates, and ParamProvider must
                                    // accept them as a valid non-zero pair. An invalid anchor logs
                                    // a warning, while a missing context skips the marker without
                                    // logging.
                                    if (lat != null && lng != null && ParamProvider.Companion.isValidNonZeroCoordinate(lat, lng)) {
                                        Context context = orCreateMapDelegate.contextProvider.invoke();
                                        if (context != null) {
                                            // Inflated with no parent, so the view is never
                                            // attached and is only drawn off-screen into a bitmap.
                                            View markerView = LayoutInflater.from(context).inflate(R.layout.view_marker_home_jalvenor_route, null, false);
                                            TextView nameView = (TextView) markerView.findViewById(R.id.homeJalveNorMarkerName);
                                            String name = jalveNorItem2.getName();
                                            if (name == null) {
                                                name = "";
                                            }
                                            nameView.setText(name);
                                            // Mode 0 is MeasureSpec.UNSPECIFIED, which lets the
                                            // view take its natural size. Measuring builds the
                                            // text layout that getLineCount reads, so the count is
                                            // taken after the name has been laid out.
                                            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                                            markerView.measure(makeMeasureSpec, makeMeasureSpec);
                                            // Names that wrap to two or more lines get the normal2
                                            // bubble; single-line names get normal1.
                                            markerView.setBackgroundResource(nameView.getLineCount() >= 2
                                                    ? R.drawable.bubble_marker_normal2
                                                    : R.drawable.bubble_marker_normal1);
                                            XYMarkerOptions options = new XYMarkerOptions();
                                            options.setPosition(new XYLatLng(lat, lng));
                                            // Measured again because the new background's padding
                                            // can change the size, then laid out so getWidth and
                                            // getHeight are non-zero. createBitmap throws on a
                                            // zero width or height.
                                            markerView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                                            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                                            Bitmap bitmap = Bitmap.createBitmap(markerView.getWidth(), markerView.getHeight(), Bitmap.Config.ARGB_8888);
                                            markerView.draw(new Canvas(bitmap));
                                            options.setIconBitmap(bitmap);
                                            // Anchor (0.5, 1) puts the bubble's bottom centre on
                                            // the route's start point.
                                            options.setAnchorU(0.5f);
                                            options.setAnchorV(1.0f);
                                            options.setZIndex(ZIndex.ZIndexHighMarker.getIndexValue());
                                            options.setTitle("home_road_book_marker");
                                            // The route id is stored as the marker's extra data,
                                            // next to the fixed title shared by all these markers.
                                            options.setExtraData(jalveNorItem2.getJalveNorId());
                                            options.setMCollisions(new XYClickTarget[]{XYClickTarget.MARKER});
                                            buildBubbleMarker = sigmaMapView.getXYMapView().addMarker(options);
                                        }
                                    } else {
                                        AppLog.logWarn("HomeJalveNorMapDelegate", "buildBubbleMarker: 锚点无效，skip id=" + jalveNorItem2.getJalveNorId());
                                    }
                                }
                                // Only a marker that was actually added is recorded in
                                // routeMarkers and seenIds and reported with a bubble impression.
                                if (buildBubbleMarker != null) {
                                    orCreateMapDelegate.routeMarkers.add(buildBubbleMarker);
                                    String seenId = jalveNorItem2.getJalveNorId();
                                    if (seenId != null) {
                                        orCreateMapDelegate.seenIds.add(seenId);
                                    }
                                    String reportedId = jalveNorItem2.getJalveNorId();
                                    EventTracker eventTracker = TrackerFactory.getTracker();
                                    TrackEvent.Builder builder = new TrackEvent.Builder();
                                    builder.eventId = 114706;
                                    builder.pageName = "sigma_route_map";
                                    builder.eventName = "sigma_route_map_sigma_route_map_bubble_detail";
                                    builder.addParam(System.currentTimeMillis(), "report_time");
                                    Long routeId;
                                    long longValue;
                                    // route_id is the id parsed as a long, or 0 when the id is
                                    // null or not numeric. For example, "12345" gives 12345 and
                                    // "r-7" gives 0.
                                    if (reportedId != null && (routeId = StringsKt.toLongOrNull(reportedId)) != null) {
                                        longValue = routeId;
                                    } else {
                                        longValue = 0L;
                                    }
                                    builder.addParam(longValue, "route_id");
                                    builder.eventType = EventType.IMPRESSION;
                                    eventTracker.track(builder);
                                }
                            }
                            // Every filtered item with a non-null id is marked rendered, including
                            // items whose polyline or marker was not built, so later lists do not
                            // try them again.
                            ArrayList renderedIds = new ArrayList();
                            Iterator it6 = filterNotRendered.iterator();
                            while (it6.hasNext()) {
                                String renderedId = ((JalveNorItem) it6.next()).getJalveNorId();
                                if (renderedId != null) {
                                    renderedIds.add(renderedId);
                                }
                            }
                            trackRenderTracker.addRenderedTracks(renderedIds);
                            // A single refresh after all overlays and markers have been added.
                            sigmaMapView.getXYMapView().refresh();
                        }
                    }
                }
                // Runs only when a zoom was found and active is false. Setting active before the
                // map view is looked up means a missing map view still uses up the move.
                if (zoom != null && !jalveNorDelegate.active) {
                    jalveNorDelegate.active = true;
                    SigmaMapView sigmaMapView2 = jalveNorDelegate.mapViewProvider.invoke();
                    XYMapView xYMapView = sigmaMapView2 != null ? sigmaMapView2.getXYMapView() : null;
                    Double lastLat = jalveNorDelegate.lastQueryLat;
                    Double lastLng = jalveNorDelegate.lastQueryLng;
                    // With a known last query point, the camera animates there at the chosen zoom
                    // over 500 ms. Without one it only changes zoom in place; for example, a null
                    // lastQueryLat with zoom 14.0 calls setZoomLevel(14.0).
                    if (xYMapView == null || lastLat == null || lastLng == null) {
                        if (xYMapView != null) {
                            xYMapView.setZoomLevel(zoom.floatValue());
                        }
                    } else {
                        xYMapView.animateCamera(new XYLatLng(lastLat.doubleValue(), lastLng.doubleValue()), zoom.floatValue(), 500L);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
