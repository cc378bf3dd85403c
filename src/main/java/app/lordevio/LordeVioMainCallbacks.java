/*
 * Turns bottom-sheet coordinator events into work on the owning main fragment. Each callback reads
 * the fragment's view model, location state, map delegate, renderers, camera focus or filter bar
 * and acts on them directly, keeping no state of its own beyond the fragment reference. Opening a
 * detail or removing a route reads the current position and map config and starts a view-model
 * fetch. Page changes drive the map through marker collision, line clearing, highlight rendering
 * and camera moves, then log an impression. Photo taps open a full-screen preview, and filter
 * changes reload data, sometimes after clearing every filter's selection.
 */
package app.lordevio;

import app.zalnoren.proto.EventType;
import app.animation4.DispatchLambda;
import app.animation4.SwitchCallback;
import app.camera.CameraSnapshot;
import app.camera.LordeVioLineRenderer;
import app.camera.LordeVioLocationState;
import app.camera.LordeVioMapDelegate;
import kotlin.collections.CollectionsKt;
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback;
import com.flyjingfish.openimagelib.OpenImage;
import com.flyjingfish.openimagelib.transformers.ScaleInTransformer;
import com.dorbevo.sigma.route.activity.LordeVioPhotoPreviewActivity;
import com.dorbevo.sigma.route.bean.LordeVioPhotoVo;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel;
import com.dorbevo.sigma.R;
import app.dispatch4.DispatchFunction;
import kotlin.NoWhenBranchMatchedException;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import app.log.AppLog;
import androidx.activity.LogHelper;
import monthlyreport.ScreenParam2;
import numeric.StringUtils;
import kotlin.ranges.RangesKt;
import app.jalvenor.PageMode;
import app.jalvenor.RetryAction;
import app.jalvenor.JalveNorItem;
import app.jalvenor.RouteFilterData;
import app.drarario.LordeVioCameraFocus;
import app.drarario.LordeVioSheetCoordinator;
import app.drarario.RouteFilterBar;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only the fragment. The callbacks call straight into the fragment's map delegate,
 * renderers, camera focus, sheet controller and filter bar, so those must be set before the
 * coordinator fires events.
 */
public final class LordeVioMainCallbacks implements LordeVioSheetCoordinator.LordeVioSheetCallback {
    public final LordeVioMainFragment fragment;

    public LordeVioMainCallbacks(LordeVioMainFragment lordeVioMainFragment) {
        this.fragment = lordeVioMainFragment;
    }

    @Override
    public final void onDetailOpened(String routeId, boolean keepListOnError) {
        LordeVioMainFragment fragment = this.fragment;
        LordeVioMainViewModel viewModel = fragment.getViewModel();
        double lat = fragment.locationState.getLat();
        double lng = fragment.locationState.getLng();
        ScreenParam2 mapScreen = fragment.getMapConfig();
        // keepListOnError picks the job slot. A refresh cancels only the previous refresh and a
        // load cancels only the previous load, so each slot holds at most one running detail fetch
        // while the other slot is left alone.
        // Latitude, longitude and map config are read before the launch, so the fetch uses the
        // position as it was when the detail opened.
        viewModel.launchJalveNorDetail(keepListOnError, routeId, lat, lng, mapScreen);
    }

    @Override
    public final void onItemSelected(JalveNorItem road) {
        LordeVioMainFragment fragment = this.fragment;
        LordeVioLocationState locationState = fragment.locationState;
        LordeVioMapDelegate mapDelegate = fragment.mapDelegate;
        // The snapshot is taken while the map still shows the list's view. When the list sheet is
        // re-entered, the LIST branch of onPageChanged moves back to locationState.savedCamera if
        // one is set.
        locationState.saveCameraIfAbsent(mapDelegate.currentCameraSnapshot());
        String str = road.getJalveNorId();
        // A route without an id is tracked with an empty route_id rather than null.
        if (str == null) {
            str = "";
        }
        EventTracker tracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
        eventBuilder.eventId = 114727;
        eventBuilder.pageName = "sigma_route_list";
        eventBuilder.eventName = "sigma_route_list_sigma_route_list_card_click";
        eventBuilder.addParam("route_id", str);
        eventBuilder.eventType = EventType.CLICK;
        tracker.track(eventBuilder);
    }

    @Override
    public final void onRouteRemoved(String removedJalveNorId) {
        LordeVioMainFragment fragment = this.fragment;
        LordeVioMainViewModel viewModel = fragment.getViewModel();
        double lat = fragment.locationState.getLat();
        double lng = fragment.locationState.getLng();
        ScreenParam2 mapScreen = fragment.getMapConfig();
        viewModel.launchJalveNorSegments(removedJalveNorId, lat, lng, mapScreen);
    }

    @Override
    public final void onPageChanged(PageMode sheetType, List<JalveNorItem> itemsInSheet, boolean isNewOpen) {
        LordeVioMainFragment fragment = this.fragment;
        fragment.getClass();
        int size = itemsInSheet.size();
        StringBuilder message = new StringBuilder("onBottomSheetChanged type=");
        message.append(sheetType);
        message.append(" itemSize=");
        message.append(size);
        message.append(" isNewOpen=");
        LogHelper.appendAndLog(message, isNewOpen, "LordeVioMainFragment");
        // This is stored on the fragment before any branch runs, so the fragment methods called
        // below see the value for this change.
        fragment.renderPending = isNewOpen;
        // Leaving the list for any other sheet drops the extra markers and sets mapMode to null.
        // The LIST branch instead re-renders currentMapMode().
        if (sheetType != PageMode.LIST) {
            LordeVioLineRenderer sheetRenderer = fragment.sheetRenderer;
            if (sheetRenderer == null) {
                sheetRenderer = null;
            }
            sheetRenderer.clearExtraMarkers();
            fragment.mapMode = null;
        }
        LordeVioMapDelegate lordeVioMapDelegate = fragment.mapDelegate;
        if (lordeVioMapDelegate == null) {
            lordeVioMapDelegate = null;
        }
        // List mode on the map view is on only while the sheet is LIST: the map's marker collision,
        // which the fragment turns on with the map (the list is the first sheet).
        lordeVioMapDelegate.mapView.getXYMapView().setXyMarkerCollisionEnabled(sheetType == PageMode.LIST);
        LordeVioCameraFocus cameraFocus = fragment.collectionFocus;
        if (cameraFocus == null) {
            cameraFocus = null;
        }
        // Runs before the per-mode branch, so the focus already knows the new sheet and whether it
        // was freshly opened when tryFocus is called below.
        cameraFocus.onSheetEnter(sheetType, isNewOpen);
        switch (sheetType) {
            case LIST: {
                LordeVioLineRenderer listRenderer = fragment.sheetRenderer;
                if (listRenderer == null) {
                    listRenderer = null;
                }
                listRenderer.clearHighlightRoute();
                fragment.renderMapMode(fragment.currentMapMode(), null);
                // A fresh open of the list always centres on the user's location. Returning to the
                // list tries, in order, the saved camera, then the pending-bounds centre, then the
                // location.
                if (!isNewOpen) {
                    // Restore the saved list camera, else fall back to the externally given center.
                    boolean cameraRestored = false;
                    LordeVioLocationState locationState = fragment.locationState;
                    CameraSnapshot listCamera = locationState.savedCamera;
                    AppLog.logDebug("LordeVioLocationState", "consumeListCamera: " + listCamera);
                    // The snapshot is cleared as soon as it is read, so it is used once. A later
                    // return without a new card selection falls through to the pending bounds or
                    // the location.
                    locationState.savedCamera = null;
                    if (listCamera != null) {
                        LordeVioCameraFocus listFocus = fragment.collectionFocus;
                        if (listFocus == null) {
                            listFocus = null;
                        }
                        // The focus's sheetType is reset to NONE before the manual camera move;
                        // the pending-bounds fallback below takes the same step.
                        listFocus.sheetType = PageMode.NONE;
                        AppLog.logDebug("LordeVioMainFragment", "restoreListCamera 还原视野 " + listCamera);
                        LordeVioMapDelegate listMapDelegate = fragment.mapDelegate;
                        // The snapshot's lat, lng and zoom are applied with 0 as the last
                        // argument, whereas the fallback passes the list sheet's peek height.
                        listMapDelegate.moveCamera(listCamera.lat, listCamera.lng, listCamera.zoom, true, 0.0F);
                        cameraRestored = true;
                    } else {
                        // The centre is a pair of Numbers, unboxed to doubles below. A null centre
                        // skips this fallback.
                        Pair<?, ?> center = fragment.locationState.pendingBounds.getCenter();
                        if (center != null) {
                            double centerLat = ((Number) center.getFirst()).doubleValue();
                            double centerLng = ((Number) center.getSecond()).doubleValue();
                            Float centerZoom = fragment.locationState.pendingBounds.getZoom();
                            float zoom;
                            if (centerZoom != null) {
                                zoom = centerZoom;
                            } else {
                                // Without a stored zoom the camera uses 13.8. For example, a
                                // centre of (30.1, 120.2) with no zoom moves the camera to 30.1,
                                // 120.2 at zoom 13.8.
                                zoom = 13.8F;
                            }
                            LordeVioCameraFocus listFocus = fragment.collectionFocus;
                            if (listFocus == null) {
                                listFocus = null;
                            }
                            listFocus.sheetType = PageMode.NONE;
                            AppLog.logDebug("LordeVioMainFragment", new StringBuilder("restoreListCamera 回落外部指定中心 lat=").append(centerLat).append(" lng=").append(centerLng).append(" zoom=").append(zoom).toString());
                            LordeVioMapDelegate listMapDelegate = fragment.mapDelegate;
                            listMapDelegate.moveCamera(centerLat, centerLng, zoom, true, fragment.computeSheetPeekHeight(PageMode.LIST));
                            cameraRestored = true;
                        }
                    }
                    // Reached only when there was neither a snapshot nor a pending centre.
                    if (!cameraRestored) {
                        fragment.moveCameraToLocation();
                    }
                } else {
                    fragment.moveCameraToLocation();
                }
                // The list impression is logged on every entry to the list, fresh or returning.
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                eventBuilder.eventId = 114725;
                eventBuilder.pageName = "sigma_route_list";
                eventBuilder.eventName = "sigma_route_list_sigma_route_list_detail";
                eventBuilder.eventType = EventType.IMPRESSION;
                tracker.track(eventBuilder);
                return;
            }
            case DETAIL: {
                LordeVioLineRenderer detailRenderer = fragment.sheetRenderer;
                if (detailRenderer == null) {
                    detailRenderer = null;
                }
                // Detail shows a single route, so the list lines are cleared before the selected
                // route is highlighted.
                detailRenderer.clearListLines();
                // This may be null. In that case tryFocus receives null and the impression is
                // logged with an empty route_id.
                JalveNorItem resolveSelectedRoute = fragment.resolveSelectedRoute(PageMode.DETAIL, itemsInSheet);
                fragment.renderHighlight(isNewOpen, resolveSelectedRoute, (kotlin.jvm.functions.Function1) new DispatchFunction(fragment, 22));
                Integer num;
                // Returning to detail always focuses. A fresh open focuses unless the route's
                // recommendType is 1. For example, a fresh open with recommendType 1 skips
                // tryFocus, while recommendType 2, a null type or a null route still calls it.
                if (!isNewOpen) {
                    LordeVioCameraFocus detailFocus = fragment.collectionFocus;
                    (detailFocus != null ? detailFocus : null).tryFocus(resolveSelectedRoute, sheetType);
                } else if (resolveSelectedRoute == null || (num = resolveSelectedRoute.getRecommendType()) == null || num.intValue() != 1) {
                    // Recommended routes opened fresh keep the current camera.
                    LordeVioCameraFocus detailFocus = fragment.collectionFocus;
                    (detailFocus != null ? detailFocus : null).tryFocus(resolveSelectedRoute, sheetType);
                }
                String routeId = resolveSelectedRoute == null ? null : resolveSelectedRoute.getJalveNorId();
                if (routeId == null) {
                    routeId = "";
                }
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                eventBuilder.eventId = 114737;
                eventBuilder.pageName = "sigma_route_detail";
                eventBuilder.eventName = "sigma_route_detail_sigma_route_detail_detail";
                eventBuilder.addParam("route_id", routeId);
                eventBuilder.eventType = EventType.IMPRESSION;
                tracker.track(eventBuilder);
                return;
            }
            case COLLECTION_LIST: {
                // The collection list comes from the view model's state through withState. If it
                // is null, highlightItem stays null and tryFocus receives null.
                List<JalveNorItem> list = (List) ViewModelStateContainerKt.withState(fragment.getViewModel(), new IndexedCallback(fragment, 21));
                fragment.renderHighlight(isNewOpen, list, (kotlin.jvm.functions.Function1) new SwitchCallback(fragment, 18));
                LordeVioCameraFocus collectionFocus = fragment.collectionFocus;
                if (collectionFocus == null) {
                    collectionFocus = null;
                }
                JalveNorItem highlightItem = null;
                if (list != null) {
                    LordeVioLineRenderer collectionRenderer = fragment.sheetRenderer;
                    if (collectionRenderer == null) {
                        collectionRenderer = null;
                    }
                    collectionRenderer.getClass();
                    // selectHighlightItem chooses the item to focus from the whole collection
                    // list, rather than from itemsInSheet.
                    highlightItem = LordeVioLineRenderer.selectHighlightItem(list);
                }
                collectionFocus.tryFocus(highlightItem, sheetType);
                return;
            }
            case COLLECTION_DETAIL: {
                // Works like DETAIL but does not clear the list lines and has no recommendType
                // check, so focus is tried on every entry. No impression event is logged.
                JalveNorItem resolveSelectedRoute2 = fragment.resolveSelectedRoute(PageMode.COLLECTION_DETAIL, itemsInSheet);
                fragment.renderHighlight(isNewOpen, resolveSelectedRoute2, (kotlin.jvm.functions.Function1) new DispatchLambda(fragment, 21));
                LordeVioCameraFocus collectionDetailFocus = fragment.collectionFocus;
                if (collectionDetailFocus == null) {
                    collectionDetailFocus = null;
                }
                collectionDetailFocus.tryFocus(resolveSelectedRoute2, sheetType);
                return;
            }
            // Other modes, such as NONE, do nothing beyond the shared steps above.
            default:
                return;
        }
    }

    @Override
    public final void onListUpdated(int index, List vos) {
        LordeVioMainFragment fragment = this.fragment;
        fragment.getClass();
        Iterable<String> iterable = (Iterable) vos;
        ArrayList photoUrls = new ArrayList();
        for (Object obj : iterable) {
            // Blank URLs are dropped before clamping, so index refers to the filtered list. For
            // example, ["a", " ", "b"] with index 2 becomes two photos and the position is clamped
            // to 1, which is "b".
            if (!StringUtils.isBlank((String) obj)) {
                photoUrls.add(obj);
            }
        }
        ArrayList photos = new ArrayList(CollectionsKt.collectionSizeOrDefault(photoUrls, 10));
        Iterator it = photoUrls.iterator();
        while (it.hasNext()) {
            photos.add(new LordeVioPhotoVo((String) it.next()));
        }
        // An empty or all-blank list opens nothing and logs no event.
        if (!photos.isEmpty()) {
            // Clamps to a valid photo position. For example, with 2 photos, -3 becomes 0 and 5
            // becomes 1.
            int position = RangesKt.coerceIn(index, 0, photos.size() - 1);
            // Any throwable from building or showing the preview, or from the tracking after it,
            // is caught and logged here instead of reaching the sheet coordinator.
            try {
                OpenImage previewBuilder = OpenImage.with(fragment.requireActivity());
                previewBuilder.setOpenImageActivityCls(LordeVioPhotoPreviewActivity.class, null, null, fragment.emptyListener);
                previewBuilder.setNoneClickView();
                previewBuilder.setImageUrlList(photos);
                previewBuilder.addPageTransformer(new ScaleInTransformer());
                previewBuilder.setOpenImageStyle(R.style.RunNoteImagePreviewTheme);
                previewBuilder.setClickPosition(position);
                previewBuilder.show();
                LordeVioSheetCoordinator lordeVioSheetCoordinator = fragment.sheetController;
                // The event carries the coordinator's current route id, read after show() returns.
                String jalveNorId = (lordeVioSheetCoordinator != null ? lordeVioSheetCoordinator : null).getCurrentJalveNorId();
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                eventBuilder.eventId = 114740;
                eventBuilder.pageName = "sigma_route_detail";
                eventBuilder.eventName = "sigma_route_detail_sigma_route_detail_photo_detail";
                eventBuilder.addParam("route_id", jalveNorId);
                eventBuilder.eventType = EventType.IMPRESSION;
                tracker.track(eventBuilder);
            } catch (Throwable error) {
                AppLog.logError("LordeVioMainFragment", "打开路书实拍大图预览失败", error);
            }
        }
    }

    @Override
    public final void onFilterChanged(RetryAction filterChangeType) {
        int ordinal = filterChangeType.ordinal();
        LordeVioMainFragment fragment = this.fragment;
        if (ordinal == 0) {
            fragment.loadInitialData();
        } else if (ordinal != 1) {
            throw new NoWhenBranchMatchedException();
        } else {
            // Clear the selection of every filter, rebind them, then reload.
            RouteFilterBar filterBar = fragment.filterBar;
            if (filterBar == null) {
                filterBar = null;
            }
            Iterable<RouteFilterData> filters = (Iterable) filterBar.getTags();
            ArrayList<RouteFilterData> resetFilters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filters, 10));
            for (RouteFilterData filter : filters) {
                // Each filter is rebuilt with its own type, title and options, and an empty set as
                // its fourth value.
                resetFilters.add(filter.copy(filter.getType(), filter.getTitle(), filter.getOptions(), kotlin.collections.SetsKt.emptySet()));
            }
            // The cleared list is set on the bar first, and only then is each tab rebound and the
            // data reloaded.
            filterBar.setTags(resetFilters);
            for (RouteFilterData filter : resetFilters) {
                filterBar.bindTab(filter);
            }
            fragment.loadInitialData();
        }
    }
}
