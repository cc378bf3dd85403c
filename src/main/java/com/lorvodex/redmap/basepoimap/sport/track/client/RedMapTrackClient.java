/*
 * Records a location track. It starts location updates through a location service with a
 * foreground notification, filters each fix, stores the accepted points per section in a shared
 * RedMapTracker, and passes the point count to a drawer and an uploader. The lifecycle methods set
 * the session state, send it to the state dispatcher and then notify the optional TrackSink.
 * prepareForContinueTrack2 registers the foreground/background listener and starts the updates,
 * and stores the request id that stopTrack2 uses to turn background location off. Fixes become
 * points only while the state is START or RESUME. Foreground changes re-run the draw, upload and
 * step-packing checks.
 */
package com.lorvodex.redmap.basepoimap.sport.track.client;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import action.PermissionAction;

import alert.AlertMessage;
import alert.DialogAlignment;

import kotlin.Unit;
import kotlin.Pair;

import app.track2.TrackReadyCallback;

import click.DialogClickListener;

import app.track3.TrackListener;
import app.track3.TrackDrawer;

import kotlin.collections.CollectionsKt;

import com.lorvodex.redmap.R;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import com.lorvodex.utils.XYUtilsCenter;
import settings.SystemSettings;
import com.lorvodex.widgets.dialog.XYAlertDialog;
import com.lorvodex.widgets.dialog.XYAlertParams;

import listeners.CancelClickListener;

import app.fragment.ActionLambda;

import kotlin.jvm.functions.Function2;

import app.training.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.location.service.LocationService;
import app.location.service.LocationServiceProxy;

import logging.Logger;

import app.permission2.PermissionUtils;

import app.location2.DeviceStatusResponse;
import app.location2.LocationInfo;

import redmap.track.core.TrackError;
import redmap.track.core.TrackErrorType;
import redmap.track.core.TrackStats;
import redmap.track.core.RedMapTracker;
import redmap.track.core.TrackState;

import settings.OpenSettingsClickListener;

import app.state4.TrackStateDispatcher;

import com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep.StepFrequencyUploader;


import track.PermissionDialogView;
import track.TrackClient;
import app.track2.TrackSink;

import app.maptrack.TrackUploader;
import app.maptrack.UploadError;
import app.maptrack.UploadListener;

public final class RedMapTrackClient implements TrackClient {
    public final Context context;

    /**
     * Shared session state: the track state, the track id, the current section, a flat point list
     * and per-section point lists. The location callback, the uploader, the drawer and the
     * lifecycle methods all read or write it.
     */
    public final RedMapTracker trackSession;
    /**
     * Read once each time requestLocationUpdates runs, so a later change only applies to the next
     * request.
     */
    public long locationIntervalMs;

    /**
     * Filter state used by the location callback: lastPoint, mode, pointCount, paused,
     * recentPoints and maxSize. It is reset on pause and in prepareForContinueTrack2.
     */
    public final app.track2.TrackState pointFilter;
    public final TrackUploader pointUploader;
    public final TrackStateDispatcher stateHolder;
    public final TrackDrawer pointCollector;
    public final StepFrequencyUploader stepFrequencyUploader;
    public final XYUtilsCenter.AppStatusListener appStatusListener;

    /**
     * Optional; every use below checks it for null first, so with no listener the events are
     * dropped.
     */
    public TrackSink trackListener;
    /**
     * Null until prepareForContinueTrack2 starts updates; while it is null, stopTrack2 skips
     * turning off background location.
     */
    public Integer requestId;
    public TrackReadyCallback callback;

    public RedMapTrackClient(final Context context) {
        this.context = context;
        this.locationIntervalMs = 2000L;
        this.trackSession = new RedMapTracker();
        this.pointFilter = new app.track2.TrackState();
        // On upload success the stats go to the listener as onTrackStarted; a failure is only
        // logged.
        this.pointUploader = new TrackUploader(new UploadListener() {
            @Override
            public void onSuccess(TrackStats trackRecord) {
                if (trackListener != null) {
                    trackListener.onTrackStarted(trackRecord);
                }
            }

            @Override
            public void onFailure(UploadError error) {
                Logger.error("RedMapTrack", "RedMapTrackClient upload failed -->> " + error);
            }
        }, this.trackSession);
        this.stateHolder = new TrackStateDispatcher();
        this.stepFrequencyUploader = new StepFrequencyUploader(stateHolder, context);
        // On stats updates the fix goes to the listener, and its calories and meters are copied
        // into the session stats even when there is no listener.
        this.pointCollector = new TrackDrawer(new TrackListener() {
            @Override
            public void onStatsUpdated(app.track3.TrackStats fix) {
                if (trackListener != null) {
                    trackListener.onPointRecorded(fix);
                }
                trackSession.stats.calTime = fix.calories;
                trackSession.stats.distance = fix.meters;
            }

            @Override
            public void onPointsReceived(List<RedMapPoint> pointsBatch) {
                if (trackListener != null) {
                    // The current section's stored points go along with each batch; a section with
                    // no list yet sends an empty list instead.
                    ArrayList<RedMapPoint> requestPoints = trackSession.sectionPoints.get(trackSession.section);
                    trackListener.onPointsLoaded(pointsBatch,
                            new Pair<>(trackSession.section, requestPoints == null ? new ArrayList<>() : requestPoints));
                }
            }
        }, this.trackSession);
        // Registered in prepareForContinueTrack2 under this client as key and removed in
        // stopTrack2; both callbacks go to appForegroundChange.
        this.appStatusListener = new XYUtilsCenter.AppStatusListener() {
            @Override
            public void onForeground() {
                appForegroundChange(RedMapTrackClient.this, true);
            }

            @Override
            public void onBackground() {
                appForegroundChange(RedMapTrackClient.this, false);
            }
        };
    }

    public static final void appForegroundChange(RedMapTrackClient client, boolean foreground) {
        Logger.debug("RedMapTrack", "RedMapTrackClient appForegroundChange() -->> " + foreground);

        // The drawer's legacy info index, which the location callback sets to the stored point
        // count, serves as the count for both the draw check and the upload check.
        client.pointCollector.checkDraw2(client.pointCollector.getLegacyInfoIndex());

        client.pointUploader.setForeground(foreground);
        client.pointUploader.checkUpload(client.pointCollector.getLegacyInfoIndex());

        client.stepFrequencyUploader.setForeground(foreground);
        // The step uploader is told the new state first, then packing is forced with true.
        client.stepFrequencyUploader.doPack(true);
        Logger.debug("StepFrequencyUploader", "应用前后台切换: foreground=" + foreground);
    }

    @Override
    public RedMapPoint getLastPoint() {
        // Returns null when no point has been stored yet.
        return CollectionsKt.lastOrNull(this.trackSession.points);
    }

    @Override
    public void checkPermissionAndStart(TrackReadyCallback callback, Function2<? super Integer, ? super String, Unit> block) {
        this.callback = callback;

        // permissionAction runs only when permission and the location switch are both available;
        // permissionRequest runs before either dialog is shown.
        PermissionAction permissionAction = new PermissionAction(this, block, 4);
        ActionLambda permissionRequest = new ActionLambda(block, 17);

        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ 需同时具备精确与粗略定位权限
            boolean hasFineLocation = PermissionUtils.INSTANCE.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
            hasPermission = hasFineLocation
                    && PermissionUtils.INSTANCE.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            // Below Android 12, fine location alone counts as permission.
            hasPermission = PermissionUtils.INSTANCE.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        boolean isLocationEnable = SystemSettings.isLocationEnabled(context);
        if (hasPermission && isLocationEnable) {
            //已有权限，直接启动
            permissionAction.invoke();
        } else if (!hasPermission) {
            permissionRequest.invoke();

            // The cast needs this client to have been built with an Activity context; any other
            // Context throws ClassCastException.
            XYAlertDialog.Builder builder = new XYAlertDialog.Builder((Activity) (context));
            builder.getParams().setTitle(context.getText(R.string.map_open_location_service_title));
            CharSequence message = context.getText(R.string.map_open_location_service_desc);
            builder.getParams().setMessage(new AlertMessage(message, DialogAlignment.CENTER));
            builder.getParams().setWindowConfigurer(new PermissionDialogView());
            XYAlertParams params = builder.getParams();
            params.setPositiveText(params.getContext().getText(R.string.map_open_location_service_now));
            params.setPositiveListener(new DialogClickListener(this, 1));
            // The dialog stays open after the positive button is tapped.
            params.setDismissOnPositive(false);
            params.setNegativeText(params.getContext().getText(R.string.map_open_location_service_later));
            params.setNegativeListener(new CancelClickListener(0));

            builder.create().show();
        } else if (!isLocationEnable) {
            permissionRequest.invoke();
            new DMCAlertDialogBuilder(context)
                    .setTitle(R.string.ru_permission_title_tip)
                    .setMessage(R.string.map_open_location_switch_desc)
                    .setPositiveButton(R.string.ru_permission_open_now, new OpenSettingsClickListener(this, 1))
                    .setNegativeButton(R.string.ru_permission_cancel, new CancelClickListener(0))
                    .show();
        }
    }

    @Override
    public void stopTrack2() {
        Logger.debug("RedMapTrack", "RedMapTrackClient stopTrack()");

        Integer currentRequestId = requestId;
        // Location is turned off only when updates were started and an id was stored.
        if (currentRequestId != null) {
            int id = currentRequestId.intValue();
            Application application = XYUtilsCenter.getApplication();
            // Creates the shared proxy on first use, the same way requestLocationUpdates does.
            if (LocationServiceProxy.instance == null) {
                LocationServiceProxy.instance = new LocationServiceProxy(application);
            }
            // Turns background location off, then stops the request.
            LocationServiceProxy.instance.disableBackgroundLocation(id);
        }

        // The state goes to the session first, then to the dispatcher, then to the listener; every
        // lifecycle method keeps this order.
        trackSession.setState(TrackState.STOP);
        stateHolder.dispatch(TrackState.STOP);
        if (trackListener != null) {
            trackListener.onStateChanged(TrackState.STOP);
        }

        XYUtilsCenter.ActivityTracker statusManager = XYUtilsCenter.activityTracker;
        Logger.debug("XYUtilsCenter",
                "removeOnAppStatusChangedListenerNew : " + XYUtilsCenter.ActivityTracker.keyFor(this) + " : enable = " + XYUtilsCenter.logEnabled);
        Application app = XYUtilsCenter.getApplication();
        // Removes this client's entry, so foreground changes no longer reach appForegroundChange.
        statusManager.statusListeners.remove(this);
    }

    @Override
    public void pauseTrack2() {
        Logger.debug("RedMapTrack", "RedMapTrackClient pauseTrack()");

        trackSession.setState(TrackState.PAUSE);
        stateHolder.dispatch(TrackState.PAUSE);
        if (trackListener != null) {
            trackListener.onStateChanged(TrackState.PAUSE);
        }
        // Resets the filter state that the location callback uses to judge and smooth fixes.
        pointFilter.reset();
    }

    @Override
    public void startTrack2(String sessionId) {
        Logger.debug("RedMapTrack", "RedMapTrackClient startTrack()");
        // Setting START lets the location callback record points; this method does not start
        // location updates itself.
        trackSession.trackId = sessionId;
        trackSession.setState(TrackState.START);
        stateHolder.dispatch(TrackState.START);
        if (trackListener != null) {
            trackListener.onStateChanged(TrackState.START);
        }
    }

    @Override
    public void resumeTrack2() {
        Logger.debug("RedMapTrack", "RedMapTrackClient resumeTrack()");

        trackSession.setState(TrackState.RESUME);
        stateHolder.dispatch(TrackState.RESUME);
        if (trackListener != null) {
            trackListener.onStateChanged(TrackState.RESUME);
        }
    }

    @Override
    public void prepareForContinueTrack2(String sessionId, int requestId, int uploadCount, double minDistance, int interval, TrackReadyCallback callback) {
        Logger.debug("RedMapTrack", "RedMapTrackClient prepareForContinueTrack()");

        // The requestId argument becomes the section number, uploadCount becomes the upload batch
        // counter, minDistance becomes the track distance and interval becomes the total calories.
        trackSession.trackId = sessionId;
        trackSession.section = requestId;
        this.callback = callback;
        // The session stays in PAUSE, so fixes are not recorded until startTrack2 or resumeTrack2
        // sets START or RESUME.
        trackSession.setState(TrackState.PAUSE);
        stateHolder.dispatch(TrackState.PAUSE);

        pointCollector.setTrackDistance(minDistance);
        pointCollector.setTotalCalories(interval);
        pointUploader.setBatchCounter(uploadCount);

        if (trackListener != null) {
            // The listener is told INIT, although the session and the dispatcher hold PAUSE.
            trackListener.onStateChanged(TrackState.INIT);
        }

        pointFilter.reset();

        // The foreground listener is registered before location updates begin.
        XYUtilsCenter.activityTracker.addStatusListener(this, this.appStatusListener);

        // 开启定位
        this.requestId = requestLocationUpdates();
    }

    /**
     * Starts location updates with the stored interval, the callback below and a foreground
     * notification, and returns the id that the service gives back.
     */
    public final int requestLocationUpdates() {
        Application application = XYUtilsCenter.getApplication();
        if (LocationServiceProxy.instance == null) {
            LocationServiceProxy.instance = new LocationServiceProxy(application);
        }
        LocationServiceProxy trackLocationManager = LocationServiceProxy.instance;
        long interval = this.locationIntervalMs;
        final LocationService.LocationCallback locationCallback = new LocationService.LocationCallback() {
            @Override
            public void onSuccess(LocationInfo locationResult) {

                Logger.info("RedMapTrack",
                        new StringBuilder("RedMapTrackClient 定位回调 -->> requestId: ")
                                .append(requestId)
                                .append(" lat:").append(locationResult.getLatitude())
                                .append(" lon:").append(locationResult.getLongtitude())
                                .append(" alt:").append(locationResult.getAltitude())
                                .append(" gps:").append(locationResult.getGpsAccuracyStatus())
                                .append(" gpsprovider:").append(locationResult.getProvider())
                                .append(" gpsspeed:").append(locationResult.getSpeed())
                                .append(" arruracy:").append(locationResult.getAccuracy())
                                .toString()
                );

                // The GPS status is stored and reported on every fix, whatever the track state.
                trackSession.gpsStatus = locationResult.getGpsAccuracyStatus();
                if (trackListener != null) {
                    trackListener.onProgress(trackSession.gpsStatus);
                }

                // Only START and RESUME turn fixes into points; in other states the callback ends
                // after the status update.
                if (trackSession.state == TrackState.START || trackSession.state == TrackState.RESUME) {
                    RedMapPoint point = new RedMapPoint(39.925865, 116.494926, 1743237886001L, 0.0);
                    // The fix's longitude, latitude, time and altitude replace the values given to
                    // the constructor.
                    point.setLongitude(locationResult.getLongtitude());
                    point.setLatitude(locationResult.getLatitude());
                    point.setLocatetime(locationResult.getUpdateTimeMillis());
                    point.setAltitude(locationResult.getAltitude());

                    // 过滤精度不足的点 只要精度高的点
                    if (locationResult.getAccuracy() > 30f) {
                        // A fix with accuracy above 30 is dropped before any filter state changes,
                        // so it neither moves the stability check forward nor updates lastPoint.
                        return;
                    }

                    RedMapPoint filtered = point;
                    app.track2.TrackState filter = pointFilter;
                    // Until paused becomes true, the filter judges stability and passes each fix
                    // through unchanged.
                    if (!filter.paused) {
                        // 稳定性判定阶段，点位照常输出
                        RedMapPoint referencePoint = filter.lastPoint;
                        // The first fix becomes the reference, with mode 1 and count 1; during
                        // judging the reference is never replaced, so later distances and times
                        // are measured from this fix.
                        if (referencePoint == null) {
                            filter.lastPoint = point;
                            filter.mode = 1;
                            filter.pointCount = 1;
                        } else if (filter.mode >= 2) {
                            filter.paused = true;
                            Logger.info("RedMapTrack",
                                    new StringBuilder("track stable judge finish -> ").append(filter.pointCount)
                                            .append(" points be judged.").toString());
                        } else {
                            double distance = AppUtils.distanceBetween(referencePoint, point);
                            long cost = point.getLocatetime() - filter.lastPoint.getLocatetime();
                            StringBuilder judgeLog = new StringBuilder("stableStateJudge dis:").append(distance)
                                    .append(", cost:").append(cost).append("ms, check:");
                            // Compares distance times 1000 with milliseconds times 6.5, which is a
                            // speed limit of 6.5 per second; e.g. 10 m over 2000 ms gives 10000 ≤
                            // 13000, so mode rises, while 20 m gives 20000 > 13000 and mode
                            // returns to 1.
                            double checkValue = distance * 1000L;
                            StringBuilder judgeLogWithCheck = judgeLog.append(checkValue).append(" < ");
                            float limit = cost * 6.5F;
                            Logger.debug("RedMapTrack", judgeLogWithCheck.append(limit).toString());
                            // Starting from mode 1, one passing comparison reaches 2 and a failing
                            // one sends mode back to 1, so judging ends only after a pass.
                            if (checkValue <= limit) {
                                filter.mode++;
                            } else {
                                filter.mode = 1;
                            }
                            filter.pointCount++;
                        }
                    } else {
                        // After judging, each fix is measured against lastPoint, and every branch
                        // below sets lastPoint to the raw fix.
                        double distance = AppUtils.distanceBetween(filter.lastPoint, point);
                        long cost = point.getLocatetime() - filter.lastPoint.getLocatetime();
                        // A fix less than 0.5 away is dropped but still becomes the new reference.
                        if (distance < 0.5) {
                            // 距离过近，不输出该点
                            filter.lastPoint = point;
                            filtered = null;
                        } else if (!(distance > 100.0)) {
                            double speed;
                            // When no time has passed (cost ≤ 0), the speed check is skipped; e.g.
                            // 30 m over 3000 ms is 10 m/s > 6.5, so that fix is dropped.
                            if (cost > 0L && (speed = distance * 1000L / cost) > 6.5) {
                                Logger.debug("RedMapTrack",
                                        "trackPointFilter 剔除异常点，速度过快：" + speed + " m/s");
                                filter.lastPoint = point;
                                filtered = null;
                            } else {
                                // 加入最近点队列，取队列内均值作为平滑后的点位
                                filter.recentPoints.addLast(point);
                                // Holds at most maxSize recent fixes, dropping the oldest.
                                if (filter.recentPoints.size() > filter.maxSize) {
                                    filter.recentPoints.removeFirst();
                                }
                                ArrayList<Double> latitudes = new ArrayList<>(
                                        CollectionsKt.collectionSizeOrDefault(filter.recentPoints, 10));
                                for (RedMapPoint recent : filter.recentPoints) {
                                    latitudes.add(Double.valueOf(recent.getLatitude()));
                                }
                                double avgLatitude = CollectionsKt.averageOfDouble(latitudes);
                                ArrayList<Double> longitudes = new ArrayList<>(
                                        CollectionsKt.collectionSizeOrDefault(filter.recentPoints, 10));
                                for (RedMapPoint recent : filter.recentPoints) {
                                    longitudes.add(Double.valueOf(recent.getLongitude()));
                                }
                                double avgLongitude = CollectionsKt.averageOfDouble(longitudes);
                                ArrayList<Double> altitudes = new ArrayList<>(
                                        CollectionsKt.collectionSizeOrDefault(filter.recentPoints, 10));
                                for (RedMapPoint recent : filter.recentPoints) {
                                    altitudes.add(Double.valueOf(recent.getAltitude()));
                                }
                                double avgAltitude = CollectionsKt.averageOfDouble(altitudes);
                                ArrayList<Long> locateTimes = new ArrayList<>(
                                        CollectionsKt.collectionSizeOrDefault(filter.recentPoints, 10));
                                for (RedMapPoint recent : filter.recentPoints) {
                                    locateTimes.add(Long.valueOf(recent.getLocatetime()));
                                }
                                long avgLocateTime = (long) CollectionsKt.averageOfLong(locateTimes);
                                // The output point is the mean latitude, longitude, time and
                                // altitude of the window; e.g. latitudes 30.0 and 30.2 give 30.1.
                                RedMapPoint smoothed = new RedMapPoint(avgLatitude, avgLongitude, avgLocateTime, avgAltitude);
                                // The reference is the raw fix, not the smoothed point, so the
                                // next distance is measured from raw data.
                                filter.lastPoint = point;
                                filtered = smoothed;
                            }
                        } else {
                            Logger.debug("RedMapTrack",
                                    "trackPointFilter 剔除异常点，距离过大：" + distance + " m");
                            filter.lastPoint = point;
                            filtered = null;
                        }
                    }

                    // Only fixes that pass the filter are stored, drawn and counted for upload.
                    if (filtered != null) {
                        Logger.debug("RedMapTrack", new StringBuilder("RedMapTrackClient 点位采集过滤成功 -->> time:")
                                .append(filtered.getLocatetime()).append(", lat:")
                                .append(filtered.getLatitude()).append(", lng:")
                                .append(filtered.getLongitude()).append(", gps:")
                                .append(trackSession.gpsStatus)
                                .toString()
                        );

                        if (trackSession.state == TrackState.PAUSE) {
                            Logger.debug("RedMapTrack", "TrackState saveOriginPoint() 暂停状态下不保存点位");
                        } else {
                            // The point goes both into the current section's list, which is
                            // created if missing, and into the flat list.
                            ArrayList<RedMapPoint> points = trackSession.sectionPoints.get(trackSession.section);
                            if (points == null) {
                                points = new ArrayList<>();
                            }
                            points.add(filtered);
                            trackSession.sectionPoints.put(trackSession.section, points);
                            trackSession.points.add(filtered);
                        }

                        // The total number of stored points becomes the drawer's index and drives
                        // both the draw check and the upload check; appForegroundChange reads the
                        // same index back.
                        int pendingCount = trackSession.points.size();
                        pointCollector.setLegacyInfoIndex(pendingCount);
                        pointCollector.checkDraw2(pendingCount);
                        pointUploader.checkUpload(pendingCount);
                    }
                }

            }

            @Override
            public void onFailure(DeviceStatusResponse error) {
                StringBuilder stringBuilder = new StringBuilder("RedMapTrackClient 定位回调 错误code -->> ")
                        .append(error.getErrorCode())
                        .append(" reason:");
                String reason = error.getReason();
                // A null reason becomes an empty string, both in this log and in the error sent to
                // the listener.
                if (reason == null) {
                    reason = "";
                }

                Logger.error("RedMapTrack", stringBuilder.append(reason).toString());

                if (trackListener != null) {
                    String reason1 = error.getReason();
                    if (reason1 == null) {
                        reason1 = "";
                    }

                    // Reported to the listener as a LOCATION_ERROR, together with the drawer's
                    // current info data.
                    trackListener.onSegment(new TrackError(TrackErrorType.LOCATION_ERROR, error.getErrorCode(), reason1),
                            pointCollector.getInfoData());
                }
            }
        };

        NotificationChannel channel;
        // Notification channels exist only from Android 8; the builder below uses the same channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("LocationServiceChannel", "RedMap_Location_Notification",
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification's tap target is the app's own launcher activity.
        Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launcherIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "LocationServiceChannel");
        builder.setContentTitle(context.getString(R.string.redmap_track_notification_title))
                .setContentText(context.getString(R.string.redmap_track_notification_content))
                .setSmallIcon(R.drawable.ru_icon_logo)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // The value returned here is the request id that the caller stores in requestId for
        // stopTrack2.
        return LocationService.LocationServiceDefaults.startLocationWithNotificationDefaults(trackLocationManager, interval, locationCallback, 1001, notification, 32);
    }
}
