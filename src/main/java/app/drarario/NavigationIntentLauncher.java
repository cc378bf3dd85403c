/*
 * Opens a third-party map app with a walking route and then logs a navigation click event. invoke
 * receives the chosen MapApp and a flag; the flag picks either origin with targetName or
 * destination with fallbackName as the route's end point, while originLat and originLng always
 * give the start. When the chosen location has both coordinates, an app-specific URI is built and
 * started as a VIEW intent limited to that app's package through the NavigationHelper; otherwise
 * no app opens. If nothing throws, the click is then tracked with originLabel as the route id.
 */
package app.drarario;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.zalnoren.proto.EventType;
import app.imagecolor.NaviMode;
import app.jalvenor.MapApp;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import com.sellafen.slytherin.biz_common.util.NavigationHelper;
import com.dorbevo.sigma.route.bean.JalveNorLocation;

import kotlin.Unit;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function2;

public final class NavigationIntentLauncher implements Function2<MapApp, Boolean, Unit> {
    /**
     * Destination label used when the flag is false, paired with destination.
     */
    public final String fallbackName;
    /**
     * End point used when the flag is true; may be null, in which case no app opens.
     */
    public final JalveNorLocation origin;
    public final String originLabel;
    /**
     * Start latitude, written into every route URI via String.valueOf.
     */
    public final double originLat;
    public final double originLng;
    /**
     * End point used when the flag is false; may be null like origin.
     */
    public final JalveNorLocation destination;
    /**
     * Destination label used when the flag is true; it is URI-encoded before it goes into the URI.
     */
    public final String targetName;
    public final LordeVioNavHelper tracker;
    /**
     * Supplies the context that starts the activity and the package name of each of the three map
     * apps.
     */
    public final NavigationHelper navigationHelper;

    /**
     * Arguments map to fields by position: the first location becomes origin and the second
     * destination, so swapping them swaps which point each flag value routes to.
     */
    public NavigationIntentLauncher(JalveNorLocation jalveNorLocation, JalveNorLocation jalveNorLocation2, String targetName, String fallbackName, LordeVioNavHelper lordeVioNavHelper, NavigationHelper navigationHelper, double originLat, double originLng, String originLabel) {
        this.origin = jalveNorLocation;
        this.destination = jalveNorLocation2;
        this.targetName = targetName;
        this.fallbackName = fallbackName;
        this.tracker = lordeVioNavHelper;
        this.navigationHelper = navigationHelper;
        this.originLat = originLat;
        this.originLng = originLng;
        this.originLabel = originLabel;
    }

    @Override
    public final Unit invoke(MapApp mapApp, Boolean obj2) {
        // Unboxing the Boolean means a null flag throws NullPointerException before anything else
        // runs.
        boolean useOrigin = obj2;
        JalveNorLocation jalveNorLocation = useOrigin ? this.origin : this.destination;
        String name = useOrigin ? this.targetName : this.fallbackName;
        // A missing location or coordinate skips the launch and falls through to tracking, so the
        // user sees no app open.
        if (jalveNorLocation != null) {
            Double lat = jalveNorLocation.getLat();
            if (lat != null) {
                String destLat = lat.toString();
                if (destLat != null) {
                    Double lon = jalveNorLocation.getLon();
                    if (lon != null) {
                        String destLng = lon.toString();
                        if (destLng != null) {
                            // For example originLat 31.2304 becomes "31.2304"; very small or large
                            // values use Double's exponent form, such as "1.0E-4".
                            String startLat = String.valueOf(this.originLat);
                            String startLng = String.valueOf(this.originLng);
                            // Ordinals 0, 1 and 2 select the helper's Autonavi, Baidu
                            // and Tencent map packages. Reordering MapApp changes which app
                            // opens.
                            int ordinal = mapApp.ordinal();
                            NavigationHelper helper = this.navigationHelper;
                            // Walking route from the current position to the selected point
                            switch (ordinal) {
                                case 0:
                                    {
                                        // The mode is fixed to walking, so the NAVI_MAKE marker
                                        // branch never runs and the route branch always ends with
                                        // t=2.
                                        NaviMode mode = NaviMode.NAVI_WALKING;
                                        Context context = helper.getContext();
                                        StringBuffer buffer;
                                        if (mode == NaviMode.NAVI_MAKE) {
                                            buffer = new StringBuffer("androidamap://viewMap?sourceApplication=");
                                            buffer.append(context.getPackageName());
                                            buffer.append("&lat=".concat(startLat));
                                            buffer.append("&lon=".concat(startLng));
                                            buffer.append("&poiname=".concat("我的位置"));
                                            buffer.append("&dev=0");
                                        } else {
                                            // In the route plan URI, slat and slon give the start,
                                            // dlat and dlon the end, and dname the encoded end
                                            // name.
                                            buffer = new StringBuffer("amapuri://route/plan/?sourceApplication=");
                                            buffer.append(context.getPackageName());
                                            buffer.append("&slat=".concat(startLat));
                                            buffer.append("&slon=".concat(startLng));
                                            buffer.append("&sname=".concat("我的位置"));
                                            buffer.append("&dlat=".concat(destLat));
                                            buffer.append("&dlon=".concat(destLng));
                                            buffer.append("&dname=" + Uri.encode(name));
                                            buffer.append("&dev=0");
                                            if (mode == NaviMode.NAVI_TRANSIT) {
                                                buffer.append("&t=1");
                                            } else if (mode == NaviMode.NAVI_DRIVING) {
                                                buffer.append("&t=0");
                                            } else if (mode == NaviMode.NAVI_RIDING) {
                                                buffer.append("&t=3");
                                            } else {
                                                buffer.append("&t=2");
                                            }
                                        }
                                        // FLAG_ACTIVITY_NEW_TASK is needed when the helper's
                                        // context is not an Activity. setPackage stops the intent
                                        // from resolving to any other app, and startActivity
                                        // throws ActivityNotFoundException if that package cannot
                                        // handle it, which also skips the tracking below.
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(buffer.toString()));
                                        intent.addCategory("android.intent.category.DEFAULT");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage(helper.getAutonaviMapPackage());
                                        context.startActivity(intent);
                                        break;
                                    }
                                case 1:
                                    {
                                        // As in case 0 the mode is walking, so the direction
                                        // branch runs and ends with mode=walking.
                                        NaviMode mode = NaviMode.NAVI_WALKING;
                                        Context context = helper.getContext();
                                        StringBuffer buffer;
                                        if (mode == NaviMode.NAVI_MAKE) {
                                            buffer = new StringBuffer("baidumap://map/marker?location=");
                                            buffer.append(startLat);
                                            buffer.append(",");
                                            buffer.append(startLng);
                                            buffer.append("&src=" + context.getPackageName());
                                            buffer.append("&title=".concat("我的位置"));
                                            buffer.append("&coord_type=".concat("gcj02".toLowerCase(Locale.ROOT)));
                                        } else {
                                            buffer = new StringBuffer("baidumap://map/direction?origin=");
                                            buffer.append("name:".concat("我的位置"));
                                            // Origin and destination are each a name followed by
                                            // "|latlng:lat,lng"; a start at 31.23,121.47 yields
                                            // "|latlng:31.23,121.47", and coord_type marks the
                                            // coordinates as gcj02.
                                            buffer.append("|latlng:" + startLat + "," + startLng);
                                            buffer.append("&destination=name:" + Uri.encode(name));
                                            buffer.append("|latlng:" + destLat + "," + destLng);
                                            buffer.append("&src=" + context.getPackageName());
                                            buffer.append("&coord_type=".concat("gcj02".toLowerCase(Locale.ROOT)));
                                            if (mode == NaviMode.NAVI_TRANSIT) {
                                                buffer.append("&mode=transit");
                                            } else if (mode == NaviMode.NAVI_DRIVING) {
                                                buffer.append("&mode=driving");
                                            } else if (mode == NaviMode.NAVI_RIDING) {
                                                buffer.append("&mode=riding");
                                            } else {
                                                buffer.append("&mode=walking");
                                            }
                                        }
                                        // Unlike the other two cases no DEFAULT category is added;
                                        // the flag and package handling are the same.
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(buffer.toString()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage(helper.getBaiduMapPackage());
                                        context.startActivity(intent);
                                        break;
                                    }
                                case 2:
                                    {
                                        // Walking again, so the routeplan branch runs and ends
                                        // with type=walk; this URI carries no sourceApplication or
                                        // src parameter.
                                        NaviMode mode = NaviMode.NAVI_WALKING;
                                        StringBuffer buffer;
                                        if (mode == NaviMode.NAVI_MAKE) {
                                            buffer = new StringBuffer("qqmap://map/marker?");
                                            buffer.append("marker=coord:" + startLat + "," + startLng + ";title:我的位置");
                                            buffer.append("&referer=YOUR_QQMAP_KEY");
                                        } else {
                                            buffer = new StringBuffer("qqmap://map/routeplan?");
                                            buffer.append("from=".concat("我的位置"));
                                            // fromcoord and tocoord take "lat,lng" pairs, and the
                                            // end name goes URI-encoded into the to parameter.
                                            buffer.append("&fromcoord=" + startLat + "," + startLng);
                                            buffer.append("&to=" + Uri.encode(name));
                                            buffer.append("&tocoord=" + destLat + "," + destLng);
                                            if (mode == NaviMode.NAVI_TRANSIT) {
                                                buffer.append("&type=bus");
                                            } else if (mode == NaviMode.NAVI_DRIVING) {
                                                buffer.append("&type=drive");
                                            } else if (mode == NaviMode.NAVI_RIDING) {
                                                buffer.append("&type=bike");
                                            } else {
                                                buffer.append("&type=walk");
                                            }
                                        }
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(buffer.toString()));
                                        intent.addCategory("android.intent.category.DEFAULT");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage(helper.getTencentMapPackage());
                                        helper.getContext().startActivity(intent);
                                        break;
                                    }
                                // Reached only if MapApp has more than three constants; it throws
                                // before the tracking call.
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                }
            }
        }
        // Tracking runs whether or not a map app was launched, but not if the launch threw.
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent2.Builder builder = new TrackEvent2.Builder();
        builder.eventId = 114731;
        builder.pageName = "sigma_route_detail";
        builder.eventName = "sigma_route_detail_sigma_route_detail_nav_click";
        // originLabel is sent as the route_id parameter.
        builder.putParam("route_id", this.originLabel);
        builder.eventType = EventType.CLICK;
        eventTracker.track(builder);
        return Unit.INSTANCE;
    }
}
