/*
 * Reacts to a map zoom change by picking the region level for the new zoom and redrawing the map
 * for that level from the given state. The fragment's mapMode is the memory shared between calls:
 * invoke skips all work when the level has not changed, and it writes the new level back only
 * after the drawing for that level finishes. Drawing is handed to the fragment's map delegate and
 * track marker manager, except at the country level, whose count markers are built here from a
 * shared label view rendered into a bitmap.
 */
package com.dorbevo.sigma.run.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.cache2.AbConfigCache;
import app.dispatch4.DispatchFunction;
import app.locale.LanguageHelper;
import app.log.AppLog;
import app.map.polygon.CaptureMode;
import app.map.polygon.DiaryTrackMarkerManager;
import app.map.polygon.MapDelegate;
import app.map.polygon.TrackMarkerUtils;
import app.callaren.DiaryMarkerRouteInfo;
import app.callaren.RegionLevel;
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel;
import app.signing.ParamProvider;
import com.dorbevo.sigma.run.diary.state.CallaRenNewState;
import com.lorvodex.labsi18n.R;
import map.location.ZIndex;
import map.model.MarkerExtraData;
import map.model.XYClickTarget;
import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYMarkerOptions;
import track.model.CityRoutePoint;
import track.model.CountryRoutePoint;
import track.model.DistrictRoutePoint;
import track.model.ProvinceRoutePoint;
import track.model.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds one zoom value captured at construction, so each handler stands for one zoom event; it is
 * invoked with the current view state.
 */
public final class CallaRenZoomLevelHandler implements Function1 {
    public final float zoomLevel;
    public final CallaRenNewFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        CallaRenNewState newState = (CallaRenNewState) obj;
        Map<Integer, Integer> zoomLevels = TrackMarkerUtils.monthIcons;
        // The zoom value is mapped to one RegionLevel, and all later drawing uses this level
        // rather than the raw zoom.
        final RegionLevel levelForZoom = TrackMarkerUtils.zoomToLevelTrack(zoomLevel);
        RegionLevel regionLevel = fragment.mapMode;
        // If the level is the one already drawn, the handler logs and returns without dispatching
        // or redrawing, so zoom steps inside one level cost nothing.
        if (regionLevel != null && regionLevel == levelForZoom) {
            AppLog.logDebug("CallaRenNewFragment", "zoomLevelChanged 不切换视角 不触发绘制");
            return Unit.INSTANCE;
        }
        // On the first call mapMode is still null. It is set to TRACK here and then replaced by
        // the new level at the end of a successful draw.
        if (regionLevel == null) {
            fragment.mapMode = RegionLevel.TRACK;
        }
        CallaRenNewViewModel viewModel = fragment.getViewModel();
        // The view model is told about the new level before any drawing starts, on every call that
        // got past the check above.
        viewModel.dispatch(new DispatchFunction(levelForZoom, 24));
        switch (levelForZoom) {
            case TRACK:
                // The track level draws the track lines and their markers from the same list.
                // Unlike the other levels, it does not ask the map view to refresh.
                List<Track> list = newState.getTrackData();
                AppLog.logDebug("CallaRenNewFragment", "渲染纯轨迹视角 数量 = " + list.size());
                fragment.applyMapMode(RegionLevel.TRACK);
                MapDelegate mapDelegate = fragment.mapDelegate;
                if (mapDelegate == null) {
                    mapDelegate = null;
                }
                mapDelegate.renderTrackOnMap(list, true);
                DiaryTrackMarkerManager trackMarkerManager = fragment.trackMarkerManager;
                (trackMarkerManager != null ? trackMarkerManager : null).drawMarkers(list);
                break;
            case DISTRICT:
                // The district level logs the size of the district list but draws only the track
                // data, in the same way as the track level, and then refreshes the map.
                List<DistrictRoutePoint> list2 = newState.getDistrictData();
                List<Track> list3 = newState.getTrackData();
                AppLog.logDebug("CallaRenNewFragment", "渲染区县（城市+轨迹）视角，区域数量 = " + list2.size() + " 轨迹数量= " + list3.size());
                fragment.applyMapMode(RegionLevel.DISTRICT);
                MapDelegate mapDelegate2 = fragment.mapDelegate;
                if (mapDelegate2 == null) {
                    mapDelegate2 = null;
                }
                mapDelegate2.renderTrackOnMap(list3, true);
                DiaryTrackMarkerManager trackMarkerManager2 = fragment.trackMarkerManager;
                (trackMarkerManager2 != null ? trackMarkerManager2 : null).drawMarkers(list3);
                fragment.getBinding().mapView.getXYMapView().refresh();
                break;
            case CITY:
                List<CityRoutePoint> cityRouteData = newState.getCityData();
                List<Track> list4 = newState.getTrackData();
                AppLog.logDebug("CallaRenNewFragment", "渲染城市视角 ，区域数量 = " + cityRouteData.size() + " 轨迹数量= " + list4.size());
                fragment.applyMapMode(RegionLevel.CITY);
                MapDelegate mapDelegate3 = fragment.mapDelegate;
                if (mapDelegate3 == null) {
                    mapDelegate3 = null;
                }
                // Route markers are drawn before the polygons, and both come from the same city
                // list. The polygons use automatic capture mode and an empty completion callback.
                mapDelegate3.drawCityRouteMarkers(cityRouteData);
                MapDelegate mapDelegate4 = fragment.mapDelegate;
                if (mapDelegate4 == null) {
                    mapDelegate4 = null;
                }
                mapDelegate4.drawCityPolygons(cityRouteData, CaptureMode.AUTO, false, () -> kotlin.Unit.INSTANCE);
                fragment.getBinding().mapView.getXYMapView().refresh();
                break;
            case PROVINCE:
                List<ProvinceRoutePoint> list5 = newState.getProvinceData();
                AppLog.logDebug("CallaRenNewFragment", "渲染省级视角 数量 = " + list5.size());
                fragment.applyMapMode(RegionLevel.PROVINCE);
                MapDelegate mapDelegate5 = fragment.mapDelegate;
                if (mapDelegate5 == null) {
                    mapDelegate5 = null;
                }
                // Uses the same two-step drawing as the city level, with province data.
                mapDelegate5.drawProvinceRouteMarkers(list5);
                MapDelegate mapDelegate6 = fragment.mapDelegate;
                if (mapDelegate6 == null) {
                    mapDelegate6 = null;
                }
                mapDelegate6.drawProvincePolygons(list5, CaptureMode.AUTO, false, () -> kotlin.Unit.INSTANCE);
                fragment.getBinding().mapView.getXYMapView().refresh();
                break;
            case COUNTRY:
                List<CountryRoutePoint> list6 = newState.getCountryData();
                AppLog.logDebug("CallaRenNewFragment", "渲染国家视角 数量 = " + list6.size());
                fragment.applyMapMode(RegionLevel.COUNTRY);
                MapDelegate mapDelegate7 = fragment.mapDelegate;
                if (mapDelegate7 == null) {
                    mapDelegate7 = null;
                }
                // Each country marker's z-index is its own priority added to this normal base
                // value, so a point with priority 2 sits 2 above the base.
                float indexValue = ZIndex.ZIndexNormal.getIndexValue();
                for (CountryRoutePoint countryRoutePoint : list6) {
                    double d = countryRoutePoint.getLat();
                    double d2 = countryRoutePoint.getLng();
                    // Points whose coordinates fail the validity check are logged and skipped. No
                    // marker is added for them, and the loop goes on to the next point.
                    if (!ParamProvider.isValidNonZeroCoordinate(d, d2)) {
                        AppLog.logWarn("MapDelegate", "drawRouteCountMarkers error Invalid  marker position: (" + d + ", " + d2 + "), skipping marker");
                    } else {
                        int i = countryRoutePoint.getTrackCount();
                        // Route info is kept with the marker as extra data. It carries the point's
                        // position, a fixed 5.9 and the track count.
                        DiaryMarkerRouteInfo diaryMarkerRouteInfo = new DiaryMarkerRouteInfo(d, d2, 5.9f, i);
                        TextView textView = mapDelegate7.cityNameView;
                        if (textView == null) {
                            textView = null;
                        }
                        String str;
                        // With the i18n switch on, the count is joined to the localized string by
                        // a space, or by no separator for Japanese or Korean; for 3 routes that
                        // gives 3, a space, then the string. With the switch off, a fixed Chinese
                        // suffix follows the count with no space.
                        if (AbConfigCache.isCallaRenI18nEnabled()) {
                            String string = mapDelegate7.context.getString(R.string.diary_routeCount);
                            LanguageHelper.INSTANCE.getClass();
                            String separator = LanguageHelper.isJapaneseOrKorean() ? "" : " ";
                            str = i + separator + string;
                        } else {
                            str = i + "条路线";
                        }
                        // All markers share one label view, so the text must be set before the
                        // view is measured and drawn for this marker. The bitmap snapshot fixes
                        // the text before the next point changes it.
                        textView.setText(str);
                        XYMarkerOptions xYMarkerOptions = new XYMarkerOptions();
                        xYMarkerOptions.setPosition(new XYLatLng(d, d2));
                        View view = mapDelegate7.cityMarkerView;
                        if (view == null) {
                            view = null;
                        }
                        // Both measure specs have mode and size 0, which is UNSPECIFIED, so the
                        // view takes its natural size. Layout then gives the view that size, so
                        // draw() paints into a bitmap of exactly those pixels.
                        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(bitmapCreateBitmap));
                        xYMarkerOptions.setIconBitmap(bitmapCreateBitmap);
                        // The anchor (0.5, 1.0) puts the bottom centre of the bitmap on the point,
                        // so the label sits above the position.
                        xYMarkerOptions.setAnchorU(0.5f);
                        xYMarkerOptions.setAnchorV(1.0f);
                        xYMarkerOptions.setZIndex(countryRoutePoint.getPriority() + indexValue);
                        xYMarkerOptions.setMCollisions(new XYClickTarget[]{XYClickTarget.MARKER});
                        xYMarkerOptions.setExtraData(new MarkerExtraData(diaryMarkerRouteInfo, true));
                        XYMarker xYMarkerP = mapDelegate7.mapView.getXYMapView().addMarker(xYMarkerOptions);
                        // addMarker may return null, so only markers that were actually added are
                        // kept in the delegate's list.
                        if (xYMarkerP != null) {
                            ((ArrayList) mapDelegate7.routeCountMarkers).add(xYMarkerP);
                        }
                    }
                }
                MapDelegate mapDelegate8 = fragment.mapDelegate;
                if (mapDelegate8 == null) {
                    mapDelegate8 = null;
                }
                // Polygons are drawn after all the count markers, and then the map refreshes once.
                mapDelegate8.drawCountryPolygons(list6, CaptureMode.AUTO, false, () -> kotlin.Unit.INSTANCE);
                fragment.getBinding().mapView.getXYMapView().refresh();
                break;
            default:
                // Reached only for a RegionLevel constant the switch does not handle; mapMode is
                // then left unchanged.
                throw new NoWhenBranchMatchedException();
        }
        // The level is stored only after drawing succeeded, so the early return above compares
        // against the level actually shown.
        fragment.mapMode = levelForZoom;
        return Unit.INSTANCE;
    }

    public CallaRenZoomLevelHandler(float f, CallaRenNewFragment callaRenNewFragment) {
        zoomLevel = f;
        fragment = callaRenNewFragment;
    }
}
