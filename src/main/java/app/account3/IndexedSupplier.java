/*
 * Acts as one Function0 shared by many unrelated callers: the index fixed at construction picks
 * what invoke produces, from no-op Unit results and time stamps to account values, service
 * clients, repositories and main-thread handlers. The creating cases build a fresh object on every
 * call, so nothing is cached between calls. Indexes 0 to 28 have their own cases; any other value,
 * negatives included, falls to the share-key coordinator.
 */
package app.account3;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.config.AppConfigHolder;

import app.zalnoren.proto.EventType;
import app.utils.OpenGlUtils;

import com.dorbevo.sigma.connect.activity.GarminAuthorizationActivity;
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;
import com.dorbevo.sigma.valleno.PersonTrackValleNoFragment;
import com.dorbevo.sigma.home.HomeActivity;
import com.dorbevo.sigma.monthlyreport.api.MonthlyReportUploadApi;
import com.dorbevo.sigma.route.adapter.RouteFilterOptionAdapter;
import com.dorbevo.sigma.route.dialog.LordeVioFilterDialogFragment;
import com.dorbevo.sigma.run.fragment.SchoolRunListFragment;
import com.dorbevo.sigma.run.recovery.runtime.ProductionRunTerminalSettlementGateway;
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeCleanup;
import com.dorbevo.sigma.run.recovery.runtime.RunTerminalSettlementCoordinator;
import com.dorbevo.sigma.run.service.RunGameApi;

import compat.Api28Impl;
import compat.ImplSelector;
import compat.PreferredImpl;

import data.LocalDataSource;

import app.defaults.DefaultValues;

import feature.connect.ConnectAuthProvider;

import httpclient.ServiceCreator;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import resources.ResourceStrings;

import run.recovery.ApplicationRunActiveRecovery;


import app.sharekey.ShareKeyCoordinator;
import app.sharekey.ShareKeyGlobals;
import app.sharekey.ShareKeyRepositoryImpl;

import toast.ToastUtils;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import app.emoji.TrailRepository;

import java.util.ArrayList;
import java.util.HashMap;

/* Shared Function0 whose result is chosen by index. */
public final class IndexedSupplier implements Function0 {
    /**
     * Chosen once in the constructor and never changed, so one instance always returns the same
     * kind of result.
     */
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        String emptyValue = "";
        switch (this.index) {
            // Indexes 0, 1, 9, 10, 16, 20, 21 and 23 return Unit and do nothing, serving as empty
            // callbacks.
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return "";
            case 3:
                return DefaultValues.value;
            case 4:
                // Whole seconds since the epoch as text, truncated by integer division, e.g. 12999
                // ms gives "12".
                return String.valueOf(System.currentTimeMillis() / 1000);
            case 5:
                {
                    // Reads the stored account id on every call; "" when nobody is logged in.
                    return AccountManager.getUserId2();
                }
            case 6:
                return new ArrayList<>();
            case 7:
                {
                    Lazy lazyImpl = ImplSelector.lazyImpl;
                    Object preferred = PreferredImpl.INSTANCE;
                    // Uses PreferredImpl when it reports support; otherwise Api28Impl on API 28
                    // and later, else the legacy implementation.
                    return !PreferredImpl.isSupported() ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Api28Impl.INSTANCE : ImplSelector.LegacyImpl.INSTANCE : preferred;
                }
            case 8:
                // Current session, or "" when logged out.
                return AccountManager.getSession2();
            case 9:
                {
                    return Unit.INSTANCE;
                }
            case 10:
                return Unit.INSTANCE;
            case 11:
                {
                    return new ConnectAuthProvider();
                }
            case 12:
                {
                    // Records a click event for the health-app link page each time it is invoked,
                    // then returns Unit.
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                    eventBuilder.eventId = 86060;
                    eventBuilder.pageName = "usercenter_link_health_apps";
                    eventBuilder.eventName = "usercenter_cancel_again";
                    eventBuilder.addAttribute(2, "link_health_app_type");
                    eventBuilder.eventType = EventType.CLICK;
                    tracker.track(eventBuilder);
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    HomeValleNoGaoDeFragment.Companion companion = HomeValleNoGaoDeFragment.Companion;
                    // Returns a new main-looper handler per call; index 14 builds the same kind of
                    // handler.
                    return new Handler(Looper.getMainLooper());
                }
            case 14:
                {
                    PersonTrackValleNoFragment.FragmentFactory companion = PersonTrackValleNoFragment.FragmentFactory;
                    return new Handler(Looper.getMainLooper());
                }
            case 15:
                {
                    int stable = HomeActivity.$stable;
                    // Shows the run location-permission tip as a toast, then returns Unit.
                    ToastUtils.showText(ResourceStrings.getString(com.dorbevo.sigma.R.string.run_location_permission_tip));
                    return Unit.INSTANCE;
                }
            case 16:
                return Unit.INSTANCE;
            case 17:
                {
                    HashMap<String, ServiceCreator> clients = AppConfigHolder.serviceCreators;
                    // Creates a MonthlyReportUploadApi client from the "edith" service creator;
                    // indexes 24 and 28 do the same for RunGameApi.
                    return AppConfigHolder.getService("edith").create(MonthlyReportUploadApi.class);
                }
            case 18:
                return new TrailRepository();
            case 19:
                {
                    int stable = LordeVioFilterDialogFragment.$stable;
                    // Hands the adapter an IndexedSupplier(10), which only returns Unit, as a
                    // do-nothing callback.
                    return new RouteFilterOptionAdapter(new IndexedSupplier(10));
                }
            case 20:
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                {
                    SchoolRunListFragment.Companion companion = SchoolRunListFragment.Companion;
                    String userId = AccountManager.getUserId2();
                    // Falls back to "" if the id is null.
                    return userId != null ? userId : emptyValue;
                }
            case 23:
                return Unit.INSTANCE;
            case 24:
                {
                    HashMap<String, ServiceCreator> clients = AppConfigHolder.serviceCreators;
                    return AppConfigHolder.getService("edith").create(RunGameApi.class);
                }
            case 25:
                {
                    // Run recovery must have set its context first; otherwise this case throws
                    // IllegalArgumentException instead of returning.
                    Context context = ApplicationRunActiveRecovery.context;
                    if (context == null) {
                        throw new IllegalArgumentException("Run recovery is not installed");
                    }
                    // The same coordinator fills both constructor parameters of the cleanup.
                    RunTerminalSettlementCoordinator coordinator = new RunTerminalSettlementCoordinator(context, new ProductionRunTerminalSettlementGateway(context));
                    return new RunRuntimeCleanup(coordinator, coordinator);
                }
            case 26:
                return new LocalDataSource();
            case 27:
                // Milliseconds from the monotonic nanosecond clock, boxed as Long, e.g. 5,000,000
                // ns gives 5; only differences between calls are meaningful.
                return System.nanoTime() / 1000000L;
            case 28:
                {
                    HashMap<String, ServiceCreator> clients = AppConfigHolder.serviceCreators;
                    return AppConfigHolder.getService("edith").create(RunGameApi.class);
                }
            default:
                {
                    // Reached for every index not matched above; builds a new coordinator with a
                    // fresh repository and OpenGlUtils.
                    Lazy lazyCoordinator = ShareKeyGlobals.lazyCoordinator;
                    return new ShareKeyCoordinator(new ShareKeyRepositoryImpl(), new OpenGlUtils());
                }
        }
    }
}
