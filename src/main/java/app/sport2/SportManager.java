/*
 * Connects a recorded track to the POI map view and its outer MapListener. The constructor takes
 * the current location as the start point and builds a TrackSink whose callbacks turn track events
 * into MapListener calls. State changes become start, pause and resume; recorded points and
 * location errors become tracing updates; blocked finishes become failures; final stats become a
 * success payload with calorie and accuracy data. Drawn sections go to the PolylineManager, and
 * the first point of the first nonempty section becomes a start marker. The track is created
 * lazily and reached through getTrack.
 */
package app.sport2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.config4.RunningAccuracyConfigSnapshot;
import app.download5.LocationAction;
import app.log.AppLog;
import app.map2.ServiceLookupFunction;
import app.queue.TaskDispatcher;
import app.track2.PointTrack;
import app.track2.TrackIdHolder;
import app.track2.TrackSession;
import app.track2.TrackSessionPair;
import app.track2.TrackSink;
import app.track3.CalorieComparison;
import app.track3.TrackStats;
import com.lorvodex.redmap.R;
import com.lorvodex.redmap.XYPOIMapView;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import map.location.CommonCallbackModel;
import map.location.UserType;
import map.location.ZIndex;
import map.model.XYLatLng;
import map.model.XYLocation;
import map.model.XYMarkerOptions;
import map.polyline.PolylineManager;
import melnelio.MapListener;
import org.json.JSONObject;
import pace.PayloadChunker;
import pace.RunningAccuracyTracker;
import pace.RunningDataPipeline;
import pace.RunningDataSnapshotV2;
import redmap.track.core.TrackError;
import redmap.track.core.TrackErrorType;
import redmap.track.core.TrackState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动管理器
 * 负责运动轨迹记录、数据处理和管理
 */
public final class SportManager {
    public final XYPOIMapView mapView;
    public final PolylineManager pathRecorder;
    public final Context context;
    /**
     * Created on the first getTrack call rather than here; the finish handler calls getTrack again
     * for the last point and gets the same session.
     */
    public final kotlin.Lazy<TrackSessionPair> trackLazy;
    public final TrackSink trackSink;
    /**
     * Only its current trackId is read, at each callback, so a later change shows up in later
     * events and in the finish payload.
     */
    public final TrackIdHolder trackIdHolder;
    /**
     * Set once a start marker is attempted and never cleared, so each manager adds at most one
     * start marker.
     */
    public boolean startMarkerShown;
    /** Set when a legacy restore restarts the track of a run already in progress. */
    public boolean isTracking;
    /**
     * Taken once from the map view at construction and used only by the START event; other events
     * read the map's current location when they fire.
     */
    public double startLat;
    public double startLng;

    public SportManager(XYPOIMapView mapView, PolylineManager pathRecorder) {
        this.mapView = mapView;
        this.pathRecorder = pathRecorder;
        this.context = mapView.getContext();
        this.trackLazy = kotlin.LazyKt.lazy(new ServiceLookupFunction(this, 1));
        this.trackIdHolder = new TrackIdHolder();
        RunMode runMode = RunMode.RUNNING;
        this.startLat = mapView.getCurrentLocationLat();
        this.startLng = mapView.getCurrentLocationLng();
        mapView.getCurrentLocationLat();
        mapView.getCurrentLocationLng();
        // Each callback fetches the outer listener at the moment it fires and skips the
        // notification when it is null, so a listener attached later still gets later events.
        this.trackSink = new TrackSink() {
            // Handles the final stats of a run. It logs the calorie comparison, sends accuracy
            // metrics when the pipeline has a config, and then reports success to the listener's
            // onTrackFinish with a JSON payload.
            @Override
            public void onTrackStarted(redmap.track.core.TrackStats trackStats) {
                try {
                    TrackSession track = SportManager.this.getTrack();
                    // Only a PointTrack supplies a calorie comparison and an accuracy pipeline;
                    // other track types skip both and still get the finish payload.
                    PointTrack pointTrack = track instanceof PointTrack ? (PointTrack) track : null;
                    CalorieComparison comparison = pointTrack == null ? null : pointTrack.createSnapshot();
                    StringBuilder sb = new StringBuilder();
                    sb.append("onTrackFinish(): ");
                    sb.append(trackStats);
                    sb.append(", calorieComparison=");
                    sb.append(comparison);
                    sb.append(", deltaCalories=");
                    sb.append(comparison == null ? null : Double.valueOf(comparison.segmentCalories - comparison.legacyCalories));
                    sb.append(", deltaRate=");
                    Double deltaRate;
                    if (comparison != null) {
                        // deltaRate divides segment minus legacy calories by the legacy minus
                        // baseline gap. For example, segment 120, legacy 100 and baseline 60 give
                        // 20 / 40 = 0.5. A gap of zero or less gives 0.0 instead of a division.
                        double baselineGap = comparison.legacyCalories - comparison.baselineCalories;
                        deltaRate = baselineGap > 0.0 ? (comparison.segmentCalories - comparison.legacyCalories) / baselineGap : 0.0;
                    } else {
                        deltaRate = null;
                    }
                    sb.append(deltaRate);
                    AppLog.logDebug("SportManager", sb.toString());
                    if (pointTrack != null) {
                        RunningDataPipeline dataPipeline = pointTrack.dataPipeline;
                        RunningAccuracyConfigSnapshot config;
                        // The config is read under the pipeline's own lock; when it is null, no
                        // accuracy metrics are built or sent.
                        synchronized (dataPipeline) {
                            config = dataPipeline.config;
                        }
                        if (config != null) {
                            RunningDataSnapshotV2 runningDataSnapshot = pointTrack.dataPipeline.snapshot();
                            TrackStats stats = pointTrack.trackDrawer.getInfoData();
                            RunningAccuracyTracker dataSink = pointTrack.dataSink;
                            double originDistanceM = stats.meters;
                            // newDistanceM and distanceM come from the same snapshot value: the
                            // first feeds the distance metric, the second the new pace.
                            Number newDistanceM = runningDataSnapshot.getDistanceM();
                            Number originPace;
                            // Pace is userTime divided by metres. Since runTime below treats
                            // userTime as milliseconds, milliseconds per metre equals seconds per
                            // km; for example, 1,800,000 ms over 5000 m gives 360. A zero time or
                            // distance leaves the pace null.
                            if (trackStats.userTime > 0L && originDistanceM > 0.0d) {
                                originPace = trackStats.userTime / originDistanceM;
                            } else {
                                originPace = null;
                            }
                            Number distanceM = runningDataSnapshot.getDistanceM();
                            Number newPace;
                            if (distanceM != null) {
                                double doubleValue = distanceM.doubleValue();
                                if (trackStats.userTime > 0L && doubleValue > 0.0d) {
                                    newPace = trackStats.userTime / doubleValue;
                                } else {
                                    newPace = null;
                                }
                            } else {
                                newPace = null;
                            }
                            synchronized (dataSink) {
                                dataSink.flush(null);
                                // Each metric goes in only when it is present and finite, and NaN
                                // or infinite values are dropped, so the map holds between zero
                                // and four entries.
                                Map map = new LinkedHashMap<>();
                                Number originDistance = originDistanceM;
                                double originDistanceValue = originDistance.doubleValue();
                                if (Double.isInfinite(originDistanceValue) || Double.isNaN(originDistanceValue)) {
                                    originDistance = null;
                                }
                                // The origin distance is boxed from a double and is never null
                                // here, so it is added whenever it is finite, even when it is
                                // zero.
                                if (originDistance != null) {
                                    map.put("origin_distance_m", String.valueOf(originDistance.doubleValue()));
                                }
                                if (newDistanceM != null) {
                                    double currentDistance = newDistanceM.doubleValue();
                                    if (Double.isInfinite(currentDistance) || Double.isNaN(currentDistance)) {
                                        newDistanceM = null;
                                    }
                                    if (newDistanceM != null) {
                                        map.put("new_distance_m", String.valueOf(newDistanceM.doubleValue()));
                                    }
                                }
                                if (originPace != null) {
                                    double originPaceValue = originPace.doubleValue();
                                    if (Double.isInfinite(originPaceValue) || Double.isNaN(originPaceValue)) {
                                        originPace = null;
                                    }
                                    if (originPace != null) {
                                        map.put("origin_average_pace_sec_per_km", String.valueOf(originPace.doubleValue()));
                                    }
                                }
                                if (newPace != null) {
                                    double newPaceValue = newPace.doubleValue();
                                    if (Double.isInfinite(newPaceValue) || Double.isNaN(newPaceValue)) {
                                        newPace = null;
                                    }
                                    if (newPace != null) {
                                        map.put("new_average_pace_sec_per_km", String.valueOf(newPace.doubleValue()));
                                    }
                                }
                                PayloadChunker payloadChunker = dataSink.apm;
                                // An empty map sends nothing. Otherwise the chunker's session is
                                // read under its lock and, when present, the map is posted to the
                                // IO dispatcher instead of being sent on this thread.
                                if (!map.isEmpty()) {
                                    try {
                                        PayloadChunker.Session session;
                                        synchronized (payloadChunker) {
                                            session = payloadChunker.session;
                                        }
                                        // With a null session the metrics are dropped without any
                                        // log entry.
                                        if (session != null) {
                                            TaskDispatcher.INSTANCE.postIo("runningAccuracyDetailApm", new LocationAction(5, payloadChunker, session, map)::invoke);
                                        }
                                    } catch (Throwable th) {
                                        AppLog.logWarn("RunningAccuracyApm", "terminal APM enqueue failed: " + th.getClass().getSimpleName());
                                    }
                                }
                            }
                        }
                    }
                    JSONObject jSONObject = new JSONObject();
                    SportManager sportManager = SportManager.this;
                    jSONObject.put("trackId", sportManager.trackIdHolder.trackId);
                    jSONObject.put("characterType", UserType.GIRL.getValue());
                    // runTime is whole seconds from integer division, so 1999 ms of userTime gives
                    // 1.
                    jSONObject.put("runTime", trackStats.userTime / 1000L);
                    jSONObject.put("caloriesConsumed", trackStats.calTime);
                    // The nested calorieComparison object appears only for a PointTrack and
                    // repeats the delta and rate worked out for the log.
                    if (comparison != null) {
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("segmentEnabled", comparison.segmentEnabled);
                        jSONObject2.put("baselineCalories", comparison.baselineCalories);
                        jSONObject2.put("segmentCalories", comparison.segmentCalories);
                        jSONObject2.put("legacyCalories", comparison.legacyCalories);
                        jSONObject2.put("deltaCalories", comparison.segmentCalories - comparison.legacyCalories);
                        double baselineGap = comparison.legacyCalories - comparison.baselineCalories;
                        jSONObject2.put("deltaRate", baselineGap > 0.0 ? (comparison.segmentCalories - comparison.legacyCalories) / baselineGap : 0.0);
                        Unit unit2 = Unit.INSTANCE;
                        jSONObject.put("calorieComparison", jSONObject2);
                    }
                    jSONObject.put("averageSpeed", trackStats.asTime);
                    jSONObject.put("fastestSpeed", trackStats.fastestSection);
                    jSONObject.put("distance", trackStats.distance);
                    SportManager sportManager2 = SportManager.this;
                    // The last point is fetched separately for latitude and for longitude. With no
                    // points both values are null, and JSONObject.put with null removes the key
                    // instead of storing a JSON null.
                    RedMapPoint lastPoint = sportManager2.getTrack().getLastPoint();
                    jSONObject.put("latitude", lastPoint == null ? null : Double.valueOf(lastPoint.getLatitude()));
                    RedMapPoint lastPoint2 = sportManager2.getTrack().getLastPoint();
                    jSONObject.put("longitude", lastPoint2 == null ? null : Double.valueOf(lastPoint2.getLongitude()));
                    Unit unit3 = Unit.INSTANCE;
                    CommonCallbackModel commonCallbackModel = new CommonCallbackModel(0, "success", jSONObject);
                    MapListener outerEventCallback = SportManager.this.mapView.getOuterEventCallback();
                    if (outerEventCallback != null) {
                        outerEventCallback.onTrackFinish(commonCallbackModel);
                    }
                } catch (Throwable th) {
                    // Any exception, including a JSONException from put, is rethrown unchanged to
                    // whoever invoked the sink.
                    throw rethrow(th);
                }
            }

            // Only LOCATION_ERROR reaches the listener, as a tracing update with code -1 plus the
            // error's reason and code; other error types are only logged.
            @Override
            public void onSegment(TrackError trackError, TrackStats stats) {
                AppLog.logDebug("SportManager", "onAddTrackTrace error : " + trackError);
                TrackErrorType type = trackError.getType();
                if (type == TrackErrorType.LOCATION_ERROR) {
                    MapListener outerEventCallback = SportManager.this.mapView.getOuterEventCallback();
                    if (outerEventCallback != null) {
                        outerEventCallback.onTrackingTrace(-1, trackError.getReason(), stats, SportManager.this.trackIdHolder.trackId, SportManager.this.mapView.getCurrentLocationLat(), SportManager.this.mapView.getCurrentLocationLng(), trackError.getCode());
                    }
                }
            }

            // Treats the message as a blocked finish: the listener gets onTrackFinish with code
            // -1, the message and no payload.
            @Override
            public void showMessage(String str) {
                AppLog.logDebug("SportManager", "onTrackFinishBlocked(): ".concat(str));
                MapListener outerEventCallback = SportManager.this.mapView.getOuterEventCallback();
                if (outerEventCallback != null) {
                    outerEventCallback.onTrackFinish(new CommonCallbackModel(-1, str, null));
                }
            }

            // Each recorded point sends its stats as a tracing update with code 0 and the map's
            // current location.
            @Override
            public void onPointRecorded(TrackStats trackStats) {
                AppLog.logDebug("SportManager", "onUpdateInfo - onTrackingTrace: " + trackStats);
                MapListener outerEventCallback = SportManager.this.mapView.getOuterEventCallback();
                if (outerEventCallback != null) {
                    outerEventCallback.onTrackingTrace(0, "success", trackStats, SportManager.this.trackIdHolder.trackId, SportManager.this.mapView.getCurrentLocationLat(), SportManager.this.mapView.getCurrentLocationLng(), 0);
                }
            }

            // Maps 0 to UNKNOWN, 1 to BAD, 2 to MIDDLE, 3 to GOOD and any other value to UNKNOWN
            // before notifying the listener.
            @Override
            public void onProgress(int value) {
                XYLocation.AccuracyLevel all = value != 0 ? value != 1 ? value != 2 ? value != 3 ? XYLocation.AccuracyLevel.UNKNOWN : XYLocation.AccuracyLevel.GOOD : XYLocation.AccuracyLevel.MIDDLE : XYLocation.AccuracyLevel.BAD : XYLocation.AccuracyLevel.UNKNOWN;
                MapListener outerEventCallback = SportManager.this.mapView.getOuterEventCallback();
                if (outerEventCallback != null) {
                    outerEventCallback.onSignalLevelChanged(all);
                }
            }

            // START reports the start coordinates taken at construction, PAUSE reports the current
            // location, and RESUME passes only the id; other states are ignored.
            @Override
            public void onStateChanged(TrackState state) {
                switch (state) {
                    case START:
                        MapListener outerEventCallback = SportManager.this.mapView.getOuterEventCallback();
                        if (outerEventCallback != null) {
                            outerEventCallback.onTrackStart(0, "success", SportManager.this.trackIdHolder.trackId, SportManager.this.startLat, SportManager.this.startLng);
                        }
                        break;
                    case PAUSE:
                        MapListener outer = SportManager.this.mapView.getOuterEventCallback();
                        if (outer != null) {
                            outer.onTrackPause(SportManager.this.trackIdHolder.trackId, SportManager.this.mapView.getCurrentLocationLat(), SportManager.this.mapView.getCurrentLocationLng());
                        }
                        break;
                    case RESUME:
                        MapListener outer2 = SportManager.this.mapView.getOuterEventCallback();
                        if (outer2 != null) {
                            outer2.onTrackResume(SportManager.this.trackIdHolder.trackId);
                        }
                        break;
                    default:
                        break;
                }
            }

            // The start marker check runs before the empty-list return, so the first section point
            // gets a marker even when list is empty, as long as the section has a point.
            @Override
            public void onPointsLoaded(List<RedMapPoint> list, Pair<Integer, ? extends ArrayList<RedMapPoint>> pair) {
                if (!SportManager.this.startMarkerShown) {
                    RedMapPoint point = CollectionsKt.firstOrNull(pair.getSecond());
                    if (point != null) {
                        SportManager.this.startMarkerShown = true;
                        mockStartMarker(point.getLatitude(), point.getLongitude());
                    }
                }
                if (list.isEmpty()) {
                    AppLog.logDebug("SportManager", "onDrawPoints(): empty list");
                    return;
                }
                ArrayList<RedMapPoint> sectionPoints = pair.getSecond();
                if (sectionPoints.isEmpty()) {
                    AppLog.logDebug("SportManager", "onDrawPoints(): empty section list");
                } else {
                    // The section index from the pair's first value goes with its points to the
                    // recorder, and the map then moves to the location marker.
                    SportManager.this.pathRecorder.drawSection(((Number) pair.getFirst()).intValue(), sectionPoints);
                    SportManager.this.mapView.moveToLocationMarker();
                    int index = 0;
                    for (Object item : list) {
                        int itemIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        RedMapPoint point = (RedMapPoint) item;
                        point.getLongitude();
                        point.getLatitude();
                        index = itemIndex;
                    }
                }
            }

            // Adds the start-run drawable as a marker centred on the coordinate, at normal
            // z-index. A failed decode or a null addMarker result is only logged, and because
            // startMarkerShown is already true the marker is not tried again.
            private void mockStartMarker(double latitude, double longitude) {
                AppLog.logDebug("SportManager", "mockStartMarker() called with: latitude = " + latitude + ", longitude = " + longitude);

                // 创建一个新的自定义 Marker
                float f = SportManager.this.mapView.getContext().getResources().getDisplayMetrics().density;

                Bitmap bitmap = BitmapFactory.decodeResource(SportManager.this.mapView.getContext().getResources(), R.drawable.start_run);
                Bitmap scaledBitmap = bitmap;
                // decodeResource gives null when the drawable cannot be decoded; that case logs
                // and skips the marker.
                if (scaledBitmap == null) {
                    AppLog.logError("Marker", "Failed to scale bitmap");
                    Unit unit = Unit.INSTANCE;
                } else {
                    XYMarkerOptions xYMarkerOptions = new XYMarkerOptions();
                    xYMarkerOptions.setPosition(new XYLatLng(latitude, longitude));
                    xYMarkerOptions.setIconBitmap(scaledBitmap);
                    xYMarkerOptions.setAnchorU(0.5f);
                    xYMarkerOptions.setAnchorV(0.5f);
                    xYMarkerOptions.setZIndex(ZIndex.ZIndexNormal);

                    // A null result from addMarker is logged with the same message as a decode
                    // failure.
                    if (SportManager.this.mapView.addMarker(xYMarkerOptions) == null) {
                        AppLog.logError("Marker", "Failed to scale bitmap");
                        Unit unit2 = Unit.INSTANCE;
                    }
                }
                AppLog.logDebug("SportManager", "记录的第一个轨迹点: lon=" + longitude + ", lat=" + latitude);
            }

            // Rethrows the original throwable unwrapped, checked or not.
            private <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
                throw (T) th;
            }
        };
    }

    /**
     * The first call triggers the lazy creation; later calls return the track of the same pair.
     */
    public final TrackSession getTrack() {
        return this.trackLazy.getValue().track;
    }

}
