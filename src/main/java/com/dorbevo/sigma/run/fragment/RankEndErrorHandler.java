/*
 * Turns one zoom level into a track view mode and redraws a MapRunGameFragment's map layers to
 * match, using the fragment's mapCenterHelper as the mode drawn last time. The zoom and the
 * fragment are fixed at construction, and invoke receives a CallaRenState whose province, city and
 * track data feed the MapDelegate draw calls. Each switch case chooses between two paths: an
 * incremental change that hides or clears only what the old mode drew, or a reset followed by a
 * fresh draw. After drawing, the map view is refreshed and mapCenterHelper is set to the new mode,
 * so the next call compares against it.
 */
package com.dorbevo.sigma.run.fragment;

import app.animation4.SwitchCallback;
import app.log.AppLog;
import app.map.polygon.CaptureMode;
import app.map.polygon.MapDelegate;
import com.dorbevo.sigma.run.diary.state.CallaRenState;
import com.lorvodex.redmap.SigmaMapView;
import track.model.TrackViewType;
import kotlin.jvm.functions.Function1;

public final class RankEndErrorHandler implements Function1 {
    /**
     * Zoom level fixed when this handler is built; every call to invoke classifies this same
     * value.
     */
    public final float zoomLevel;
    /**
     * Fragment that supplies mapHelper, the usingGaodeVendor flag, the view model and the map
     * view; its mapCenterHelper holds the last drawn view mode, which invoke both reads and
     * overwrites.
     */
    public final MapRunGameFragment fragment;

    /**
     * The argument must be a CallaRenState, which supplies the data every branch draws. When the
     * mode is unchanged, this returns without drawing.
     */
    @Override
    public final Object invoke(Object obj) {
        // The bands are checked in order: above 0 and below 6 gives PROVINCE_VIEW, 6 up to 7 gives
        // CITY_ROUTE, 7 up to 9 gives CITY_MIX_TRACK_VIEW, and 9 and above gives SPORT_TRACK.
        // Zero, negative or NaN zoom fails every test and falls to PROVINCE_VIEW. For example, 7.5
        // gives CITY_MIX_TRACK_VIEW, and 6.0 gives CITY_ROUTE because the first band excludes 6.
        float f = this.zoomLevel;
        // Map the zoom level to the view mode that should be drawn
        TrackViewType trackViewType = f < 6.0f && f > 0.0f ? TrackViewType.PROVINCE_VIEW : (f >= 6.0f && f < 7.0f) ? TrackViewType.CITY_ROUTE : (f >= 7.0f && f < 9.0f) ? TrackViewType.CITY_MIX_TRACK_VIEW : f >= 9.0f ? TrackViewType.SPORT_TRACK : TrackViewType.PROVINCE_VIEW;
        // If the argument is not a CallaRenState, this cast throws ClassCastException before
        // anything is logged or drawn.
        CallaRenState callaRenState = (CallaRenState) obj;
        // The state's own view mode and the lastViewMode read below appear only in the log
        // message; the switch decides on the zoom-derived mode and mapCenterHelper.
        TrackViewType trackViewType2 = callaRenState.getViewMode();
        MapRunGameFragment mapRunGameFragment = this.fragment;
        Object lastViewMode = mapRunGameFragment.mapCenterHelper;
        AppLog.logDebug("MapRunGameFragment", "zoomLevelChanged  调用zoomLevel切换方法 当前zoom = " + f + " 当前viewMode = " + trackViewType2 + "  上次的viewMode = " + (lastViewMode == null ? "未初始化" : lastViewMode));
        TrackViewType previousViewMode = mapRunGameFragment.mapCenterHelper;
        // If the zoom-derived mode equals the one already drawn, the method stops here: no action
        // is sent, nothing is redrawn and mapCenterHelper keeps its value.
        if (previousViewMode != null && previousViewMode == trackViewType) {
            AppLog.logDebug("MapRunGameFragment", "zoomLevelChanged  不触发绘制");
        } else {
            // On the first call there is no previous mode, so it is seeded as SPORT_TRACK and the
            // switch treats the change as coming from the track view. For example, a first call at
            // zoom 10 still draws: the equality check passed with null, and SPORT_TRACK meeting
            // the seeded SPORT_TRACK takes the reset-and-render path.
            if (previousViewMode == null) {
                mapRunGameFragment.mapCenterHelper = TrackViewType.SPORT_TRACK;
            }
            // The view model gets the new mode before any layer is drawn, on every call that
            // passes the check above, including the first.
            mapRunGameFragment.getSchoolMapViewModel().sendAction((Function1) new SwitchCallback(trackViewType, 28));
            SigmaMapView sigmaMapView = null;
            // Each case looks at the mode drawn last time to decide whether to change only the
            // layers that differ or to reset the map and draw from scratch.
            switch (trackViewType) {
                case PROVINCE_VIEW:
                    TrackViewType trackViewType3 = mapRunGameFragment.mapCenterHelper;
                    // Coming from either city mode, the city layers are removed piece by piece
                    // with CaptureMode.AUTO instead of a reset, and then the province markers and
                    // polygons are drawn.
                    if (trackViewType3 == TrackViewType.CITY_ROUTE || trackViewType3 == TrackViewType.CITY_MIX_TRACK_VIEW) {
                        AppLog.logDebug("MapRunGameFragment", "展示省级视角点亮,绘制全部-动画");
                        TrackViewType trackViewType4 = mapRunGameFragment.mapCenterHelper;
                        // Only the mixed view had a track on the map, so its polylines are
                        // cleared; coming from CITY_ROUTE, this step is skipped.
                        if (trackViewType4 == TrackViewType.CITY_MIX_TRACK_VIEW) {
                            MapDelegate mapDelegate = mapRunGameFragment.mapHelper;
                            if (mapDelegate == null) {
                                mapDelegate = null;
                            }
                            mapDelegate.clearPolylines();
                        }
                        MapDelegate mapDelegate2 = mapRunGameFragment.mapHelper;
                        if (mapDelegate2 == null) {
                            mapDelegate2 = null;
                        }
                        mapDelegate2.hideCityPolygons(CaptureMode.AUTO, () -> kotlin.Unit.INSTANCE);
                        MapDelegate mapDelegate3 = mapRunGameFragment.mapHelper;
                        if (mapDelegate3 == null) {
                            mapDelegate3 = null;
                        }
                        mapDelegate3.clearScreenMarkers();
                        MapDelegate mapDelegate4 = mapRunGameFragment.mapHelper;
                        if (mapDelegate4 == null) {
                            mapDelegate4 = null;
                        }
                        // The markers are drawn before the polygons, and both use the same
                        // getProvinceRouteData result.
                        mapDelegate4.drawProvinceRouteMarkers(callaRenState.getProvinceRouteData());
                        MapDelegate mapDelegate5 = mapRunGameFragment.mapHelper;
                        (mapDelegate5 == null ? null : mapDelegate5).drawProvincePolygons(callaRenState.getProvinceRouteData(), CaptureMode.AUTO, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                        break;
                    } else {
                        // Any other previous mode, such as the SPORT_TRACK seeded on the first
                        // call, gets a full reset before the province layers are drawn;
                        // PROVINCE_VIEW cannot reach this branch because an unchanged mode
                        // returned earlier.
                        AppLog.logDebug("MapRunGameFragment", "展示省级视角点亮,绘制全部-无动画");
                        MapDelegate mapDelegate6 = mapRunGameFragment.mapHelper;
                        if (mapDelegate6 == null) {
                            mapDelegate6 = null;
                        }
                        mapDelegate6.reset();
                        MapDelegate mapDelegate7 = mapRunGameFragment.mapHelper;
                        if (mapDelegate7 == null) {
                            mapDelegate7 = null;
                        }
                        mapDelegate7.drawProvinceRouteMarkers(callaRenState.getProvinceRouteData());
                        MapDelegate mapDelegate8 = mapRunGameFragment.mapHelper;
                        (mapDelegate8 == null ? null : mapDelegate8).drawProvincePolygons(callaRenState.getProvinceRouteData(), CaptureMode.AUTO, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                        break;
                    }
                // The path depends on the previous mode. From PROVINCE_VIEW, province layers are
                // swapped for city ones; from CITY_MIX_TRACK_VIEW, only the track is removed; from
                // SPORT_TRACK, the map is reset and redrawn; otherwise it is reset and redrawn
                // with capture disabled.
                case CITY_ROUTE:
                    TrackViewType trackViewType5 = mapRunGameFragment.mapCenterHelper;
                    if (trackViewType5 == TrackViewType.PROVINCE_VIEW) {
                        AppLog.logDebug("MapRunGameFragment", "展示城市视角点亮,绘制城市及路线数量");
                        MapDelegate mapDelegate9 = mapRunGameFragment.mapHelper;
                        if (mapDelegate9 == null) {
                            mapDelegate9 = null;
                        }
                        // The province polygons are hidden and the screen markers cleared first,
                        // so the province markers are gone before the city markers and polygons
                        // are added.
                        mapDelegate9.hideProvincePolygons(CaptureMode.AUTO, () -> kotlin.Unit.INSTANCE);
                        MapDelegate mapDelegate10 = mapRunGameFragment.mapHelper;
                        if (mapDelegate10 == null) {
                            mapDelegate10 = null;
                        }
                        mapDelegate10.clearScreenMarkers();
                        MapDelegate mapDelegate11 = mapRunGameFragment.mapHelper;
                        if (mapDelegate11 == null) {
                            mapDelegate11 = null;
                        }
                        mapDelegate11.drawCityRouteMarkers(callaRenState.getCityRouteData());
                        MapDelegate mapDelegate12 = mapRunGameFragment.mapHelper;
                        (mapDelegate12 == null ? null : mapDelegate12).drawCityPolygons(callaRenState.getCityRouteData(), CaptureMode.AUTO, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                        break;
                    } else {
                        TrackViewType trackViewType6 = mapRunGameFragment.mapCenterHelper;
                        // Coming from the mixed view, the city polygons stay on the map: only the
                        // markers and the track polylines are removed, and the city markers are
                        // drawn again.
                        if (trackViewType6 == TrackViewType.CITY_MIX_TRACK_VIEW) {
                            AppLog.logDebug("MapRunGameFragment", "展示城市视角点亮,仅绘制城市路线数量");
                            MapDelegate mapDelegate13 = mapRunGameFragment.mapHelper;
                            if (mapDelegate13 == null) {
                                mapDelegate13 = null;
                            }
                            mapDelegate13.clearScreenMarkers();
                            MapDelegate mapDelegate14 = mapRunGameFragment.mapHelper;
                            if (mapDelegate14 == null) {
                                mapDelegate14 = null;
                            }
                            mapDelegate14.clearPolylines();
                            MapDelegate mapDelegate15 = mapRunGameFragment.mapHelper;
                            if (mapDelegate15 == null) {
                                mapDelegate15 = null;
                            }
                            mapDelegate15.drawCityRouteMarkers(callaRenState.getCityRouteData());
                            break;
                        } else {
                            TrackViewType trackViewType7 = mapRunGameFragment.mapCenterHelper;
                            // Coming from the track view, the map is reset and the city polygons
                            // are drawn before the city markers, the reverse of the order in the
                            // fallback branch below.
                            if (trackViewType7 == TrackViewType.SPORT_TRACK) {
                                AppLog.logDebug("MapRunGameFragment", "展示城市视角点亮,绘制城市及路线数量");
                                MapDelegate mapDelegate16 = mapRunGameFragment.mapHelper;
                                if (mapDelegate16 == null) {
                                    mapDelegate16 = null;
                                }
                                mapDelegate16.reset();
                                MapDelegate mapDelegate17 = mapRunGameFragment.mapHelper;
                                if (mapDelegate17 == null) {
                                    mapDelegate17 = null;
                                }
                                mapDelegate17.drawCityPolygons(callaRenState.getCityRouteData(), CaptureMode.AUTO, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                                MapDelegate mapDelegate18 = mapRunGameFragment.mapHelper;
                                if (mapDelegate18 == null) {
                                    mapDelegate18 = null;
                                }
                                mapDelegate18.drawCityRouteMarkers(callaRenState.getCityRouteData());
                                break;
                            } else {
                                // Fallback for any other previous mode: reset, then markers, then
                                // polygons with CaptureMode.DISABLED instead of AUTO.
                                AppLog.logDebug("MapRunGameFragment", "展示城市视角点亮,绘制城市");
                                MapDelegate mapDelegate19 = mapRunGameFragment.mapHelper;
                                if (mapDelegate19 == null) {
                                    mapDelegate19 = null;
                                }
                                mapDelegate19.reset();
                                MapDelegate mapDelegate20 = mapRunGameFragment.mapHelper;
                                if (mapDelegate20 == null) {
                                    mapDelegate20 = null;
                                }
                                mapDelegate20.drawCityRouteMarkers(callaRenState.getCityRouteData());
                                MapDelegate mapDelegate21 = mapRunGameFragment.mapHelper;
                                (mapDelegate21 != null ? mapDelegate21 : null).drawCityPolygons(callaRenState.getCityRouteData(), CaptureMode.DISABLED, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                                break;
                            }
                        }
                    }
                // Where the previous mode already shows some of these layers, only the missing
                // ones are added; a previous mode not handled below gets a full reset.
                case CITY_MIX_TRACK_VIEW:
                    TrackViewType trackViewType8 = mapRunGameFragment.mapCenterHelper;
                    // Coming from CITY_ROUTE, the city markers and polygons are already drawn, so
                    // only the track is added.
                    if (trackViewType8 == TrackViewType.CITY_ROUTE) {
                        AppLog.logDebug("MapRunGameFragment", "展示城市和轨迹视角点亮,仅绘制轨迹");
                        MapDelegate mapDelegate22 = mapRunGameFragment.mapHelper;
                        if (mapDelegate22 == null) {
                            mapDelegate22 = null;
                        }
                        mapDelegate22.renderTrackOnMap(callaRenState.getTrackData(), false);
                        break;
                    } else {
                        TrackViewType trackViewType9 = mapRunGameFragment.mapCenterHelper;
                        // Coming from PROVINCE_VIEW, the province polygons and markers are
                        // removed, then the city markers, the track and the city polygons are
                        // drawn in that order.
                        if (trackViewType9 == TrackViewType.PROVINCE_VIEW) {
                            AppLog.logDebug("MapRunGameFragment", "展示城市和轨迹视角点亮,绘制轨迹及城市图层");
                            MapDelegate mapDelegate23 = mapRunGameFragment.mapHelper;
                            if (mapDelegate23 == null) {
                                mapDelegate23 = null;
                            }
                            mapDelegate23.hideProvincePolygons(CaptureMode.AUTO, () -> kotlin.Unit.INSTANCE);
                            MapDelegate mapDelegate24 = mapRunGameFragment.mapHelper;
                            if (mapDelegate24 == null) {
                                mapDelegate24 = null;
                            }
                            mapDelegate24.clearScreenMarkers();
                            MapDelegate mapDelegate25 = mapRunGameFragment.mapHelper;
                            if (mapDelegate25 == null) {
                                mapDelegate25 = null;
                            }
                            mapDelegate25.drawCityRouteMarkers(callaRenState.getCityRouteData());
                            MapDelegate mapDelegate26 = mapRunGameFragment.mapHelper;
                            if (mapDelegate26 == null) {
                                mapDelegate26 = null;
                            }
                            mapDelegate26.renderTrackOnMap(callaRenState.getTrackData(), false);
                            MapDelegate mapDelegate27 = mapRunGameFragment.mapHelper;
                            if (mapDelegate27 == null) {
                                mapDelegate27 = null;
                            }
                            mapDelegate27.drawCityPolygons(callaRenState.getCityRouteData(), CaptureMode.AUTO, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                            break;
                        } else {
                            TrackViewType trackViewType10 = mapRunGameFragment.mapCenterHelper;
                            // Coming from SPORT_TRACK, the track stays and is not rendered again;
                            // only the city polygons and markers are added, with no reset.
                            if (trackViewType10 == TrackViewType.SPORT_TRACK) {
                                AppLog.logDebug("MapRunGameFragment", "展示城市和轨迹视角点亮,绘制路线数量及城市图层");
                                MapDelegate mapDelegate28 = mapRunGameFragment.mapHelper;
                                if (mapDelegate28 == null) {
                                    mapDelegate28 = null;
                                }
                                mapDelegate28.drawCityPolygons(callaRenState.getCityRouteData(), CaptureMode.AUTO, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                                MapDelegate mapDelegate29 = mapRunGameFragment.mapHelper;
                                if (mapDelegate29 == null) {
                                    mapDelegate29 = null;
                                }
                                mapDelegate29.drawCityRouteMarkers(callaRenState.getCityRouteData());
                                break;
                            } else {
                                // Any other previous mode: reset, then city markers, city polygons
                                // with capture disabled, and the track last.
                                AppLog.logDebug("MapRunGameFragment", "展示城市和轨迹视角点亮,绘制全部");
                                MapDelegate mapDelegate30 = mapRunGameFragment.mapHelper;
                                if (mapDelegate30 == null) {
                                    mapDelegate30 = null;
                                }
                                mapDelegate30.reset();
                                MapDelegate mapDelegate31 = mapRunGameFragment.mapHelper;
                                if (mapDelegate31 == null) {
                                    mapDelegate31 = null;
                                }
                                mapDelegate31.drawCityRouteMarkers(callaRenState.getCityRouteData());
                                MapDelegate mapDelegate32 = mapRunGameFragment.mapHelper;
                                if (mapDelegate32 == null) {
                                    mapDelegate32 = null;
                                }
                                mapDelegate32.drawCityPolygons(callaRenState.getCityRouteData(), CaptureMode.DISABLED, mapRunGameFragment.usingGaodeVendor, () -> kotlin.Unit.INSTANCE);
                                MapDelegate mapDelegate33 = mapRunGameFragment.mapHelper;
                                if (mapDelegate33 == null) {
                                    mapDelegate33 = null;
                                }
                                mapDelegate33.renderTrackOnMap(callaRenState.getTrackData(), false);
                                break;
                            }
                        }
                    }
                // This log line is written before the branch, whatever the previous mode was.
                case SPORT_TRACK:
                    AppLog.logDebug("MapRunGameFragment", "展示轨迹视角");
                    TrackViewType trackViewType11 = mapRunGameFragment.mapCenterHelper;
                    // Coming from either city mode, the markers, polylines and city polygons are
                    // removed piece by piece, and then the track is rendered again.
                    if (trackViewType11 == TrackViewType.CITY_MIX_TRACK_VIEW || trackViewType11 == TrackViewType.CITY_ROUTE) {
                        MapDelegate mapDelegate34 = mapRunGameFragment.mapHelper;
                        if (mapDelegate34 == null) {
                            mapDelegate34 = null;
                        }
                        mapDelegate34.clearScreenMarkers();
                        MapDelegate mapDelegate35 = mapRunGameFragment.mapHelper;
                        if (mapDelegate35 == null) {
                            mapDelegate35 = null;
                        }
                        mapDelegate35.clearPolylines();
                        MapDelegate mapDelegate36 = mapRunGameFragment.mapHelper;
                        if (mapDelegate36 == null) {
                            mapDelegate36 = null;
                        }
                        mapDelegate36.hideCityPolygons(CaptureMode.AUTO, () -> kotlin.Unit.INSTANCE);
                        MapDelegate mapDelegate37 = mapRunGameFragment.mapHelper;
                        if (mapDelegate37 == null) {
                            mapDelegate37 = null;
                        }
                        mapDelegate37.renderTrackOnMap(callaRenState.getTrackData(), false);
                        break;
                    } else {
                        // Any other previous mode, for example PROVINCE_VIEW or the SPORT_TRACK
                        // seeded on a first call, gets a full reset before the track is rendered.
                        MapDelegate mapDelegate38 = mapRunGameFragment.mapHelper;
                        if (mapDelegate38 == null) {
                            mapDelegate38 = null;
                        }
                        mapDelegate38.reset();
                        MapDelegate mapDelegate39 = mapRunGameFragment.mapHelper;
                        if (mapDelegate39 == null) {
                            mapDelegate39 = null;
                        }
                        mapDelegate39.renderTrackOnMap(callaRenState.getTrackData(), false);
                        break;
                    }
                // The zoom bands above only produce the four handled modes, so they never lead
                // here; if this case were reached, the map would still be refreshed and the mode
                // stored.
                default:
                    break;
            }
            // One refresh after the switch covers all of the draw calls made by the chosen branch.
            SigmaMapView sigmaMapView2 = mapRunGameFragment.getSigmaMapView();
            if (sigmaMapView2 != null) {
                sigmaMapView = sigmaMapView2;
            }
            sigmaMapView.getXYMapView().refresh();
            // The new mode is stored only after drawing, because every branch above reads
            // mapCenterHelper as the previous mode; the next call compares its zoom-derived mode
            // with this value.
            mapRunGameFragment.mapCenterHelper = trackViewType;
        }
        // Unit is returned both when the layers were redrawn and when the call was skipped.
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Holds the zoom and the fragment for one invoke decision; the zoom is not checked here, so
     * any value falls into one of the bands above.
     */
    public RankEndErrorHandler(float f, MapRunGameFragment mapRunGameFragment) {
        this.zoomLevel = f;
        this.fragment = mapRunGameFragment;
    }
}
