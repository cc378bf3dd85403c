/*
 * Supplies shared metadata builders for tracker events, plus a sequence counter. Each synchronized
 * factory lazily creates a template builder in a static volatile field, fills fields from
 * TrackerConfig, stored preferences and a codec lookup, and returns a clone the caller may edit.
 * createAppStartEvent edits only its clone, so its template stays at defaults.
 * createNetworkBuilder, createDeviceInfo and createEventInfo write into the template before
 * cloning, so their values persist between calls. Several steps call getClass on the config
 * provider, which throws NullPointerException when the provider is null.
 */
package app.tracking.ubt;

import android.content.Context;
import android.media.MediaCodecInfo;

import cache2.CacheStore;
import app.config.TrackerConfig;
import app.lookup.NamedThreadFactory;
import app.proto4.CommonProto;
import app.storage.TrackerStorage;
import kotlin.Lazy;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.HevcCodecHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackerCenter {
    /**
     * Wall-clock time, in milliseconds, at which this class was initialized.
     */
    public static final long initTimeMillis;
    /**
     * Each template is null until its factory first runs. Because the fields are volatile, a
     * template assigned under the class lock is visible to threads that read it without the lock.
     */
    public static volatile CommonProto.AppInfo2.Builder appStartBuilder;
    public static volatile CommonProto.NetworkInfo2.Builder deviceInfoBuilder;
    public static volatile CommonProto.BrowserInfo.Builder networkBuilder;
    public static volatile CommonProto.EventInfo.Builder sessionBuilder;
    public static volatile CommonProto.AppState.Builder fileBuilder;
    /**
     * Starts at 0; nextSequence hands out its values.
     */
    public static final AtomicInteger sequenceCounter;
    public static final AtomicInteger idCounter;

    static {
        // Reading this static field makes TrackerStorage initialize before the rest of this block
        // runs.
        CacheStore store = TrackerStorage.store;
        initTimeMillis = System.currentTimeMillis();
        appStartBuilder = null;
        deviceInfoBuilder = null;
        networkBuilder = null;
        sessionBuilder = null;
        fileBuilder = null;
        Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("TrackerCenter"));
        new AtomicBoolean(true);
        new AtomicBoolean(true);
        new AtomicBoolean(false);
        sequenceCounter = new AtomicInteger(0);
        idCounter = new AtomicInteger(1);
        new AtomicInteger(1);
        new AtomicInteger(1);
    }

    /**
     * Returns true exactly when the app is in the foreground; each branch first dereferences the
     * config provider.
     */
    public static final boolean isDebugEnabled() {
        boolean enabled;
        if (!XYUtilsCenter.isAppForeground()) {
            TrackerConfig.getInstance().provider.getClass();
            enabled = false;
        } else {
            TrackerConfig.getInstance().provider.getClass();
            enabled = true;
        }
        return enabled;
    }


    /**
     * The atomic getAndIncrement yields 0, 1, 2 and so on, distinct across threads, and wraps to
     * Integer.MIN_VALUE after Integer.MAX_VALUE.
     */
    public static final int nextSequence() {
        return sequenceCounter.getAndIncrement();
    }

    /**
     * Static synchronized, so it shares the class lock with the other three factories and none of
     * them run concurrently.
     */
    public static final synchronized CommonProto.AppInfo2.Builder createAppStartEvent(int coldHot, CommonProto.AppOsMode osMode) {
        CommonProto.AppInfo2.Builder builder;
        if (appStartBuilder == null) {
            appStartBuilder = CommonProto.AppInfo2.DEFAULT_INSTANCE.toBuilder();
        }
        // The edits below go to the clone only, so each call starts from the untouched template.
        builder = appStartBuilder.clone();
        builder.startType_ = coldHot;
        builder.onChanged();
        builder.osMode_ = osMode.getNumber();
        builder.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        // Start mode is fixed to cold whatever coldHot holds; coldHot only fills startType_.
        builder.startMode_ = CommonProto.AppStartMode.APP_START_MODE_COLD.getNumber();
        builder.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        builder.launchFrom_ = "";
        builder.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        builder.launchMode_ = "";
        builder.onChanged();
        String sessionId = TrackerConfig.getInstance().sessionId;
        builder.sessionId_ = sessionId == null ? "" : sessionId;
        builder.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        // Falls back to DEFAULT_60 if 0 is not a defined refresh-rate number.
        CommonProto.RefreshRateMode refreshRateMode = CommonProto.RefreshRateMode.forNumber(0);
        if (refreshRateMode == null) {
            refreshRateMode = CommonProto.RefreshRateMode.DEFAULT_60;
        }
        builder.refreshRateMode_ = refreshRateMode.getNumber();
        builder.onChanged();
        String versionName = TrackerConfig.getInstance().versionName;
        if (versionName == null) {
            versionName = "";
        }
        builder.versionName_ = versionName;
        builder.onChanged();
        return builder;
    }

    public static final synchronized CommonProto.BrowserInfo.Builder createNetworkBuilder() {

        if (networkBuilder == null) {
            networkBuilder = CommonProto.BrowserInfo.DEFAULT_INSTANCE.toBuilder();

        }

        // The name is cleared on the template itself, so later clones also carry the empty name.
        CommonProto.BrowserInfo.Builder local = networkBuilder;
        local.name_ = "";
        local.onChanged();
        return networkBuilder.clone();
    }

    public static final synchronized CommonProto.NetworkInfo2.Builder createDeviceInfo() {
        if (deviceInfoBuilder == null) {
            deviceInfoBuilder = CommonProto.NetworkInfo2.DEFAULT_INSTANCE.toBuilder();

        }
        CommonProto.NetworkInfo2.Builder local = deviceInfoBuilder;

        // The pattern gives an 8-digit date, a dash and a 6-digit 24-hour time in the default
        // locale. A new formatter is created on each call.
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        String codecName = null;
        local.timestamp_ = timestamp == null ? "" : timestamp;
        local.onChanged();
        Lazy hevcCodecInfo = HevcCodecHolder.hevcCodecInfo;
        // All three strings come from the private pref_mediacodec preferences and default to empty
        // when the key is absent. Null results are also turned into the empty string.
        String gpuRenderer = XYUtilsCenter.getApplication().getSharedPreferences("pref_mediacodec", Context.MODE_PRIVATE).getString("gpuRenderer", "");
        local.gpuRenderer_ = gpuRenderer == null ? "" : gpuRenderer;
        local.onChanged();
        // The Lazy computes the codec on first access and reuses it afterwards. If there is no
        // codec, the name stays empty.
        MediaCodecInfo codecInfo = HevcCodecHolder.hevcCodecInfo.getValue();
        if (codecInfo != null) {
            codecName = codecInfo.getName();
        }
        local.hevcCodecName_ = codecName == null ? "" : codecName;
        local.onChanged();
        String gpuVendor = XYUtilsCenter.getApplication().getSharedPreferences("pref_mediacodec", Context.MODE_PRIVATE).getString("gpuVendor", "");
        local.gpuVendor_ = gpuVendor == null ? "" : gpuVendor;
        local.onChanged();
        String cpuName = XYUtilsCenter.getApplication().getSharedPreferences("pref_mediacodec", Context.MODE_PRIVATE).getString("cpuName", "");
        local.cpuName_ = cpuName != null ? cpuName : "";
        local.onChanged();
        TrackerConfig.getInstance().getClass();
        local.cameraSupport_ = 0.0d;
        local.onChanged();
        // Returns a clone of the template. The template keeps this call's timestamp and strings
        // until the next call overwrites them.
        return deviceInfoBuilder.clone();
    }

    /**
     * Network fields are rewritten on every call. Battery and RAM fields are written only when
     * callState is in the config's filterStateList.
     */
    public static final synchronized CommonProto.EventInfo.Builder createEventInfo(CommonProto.EventType callState) {
        if (sessionBuilder == null) {
            sessionBuilder = CommonProto.EventInfo.DEFAULT_INSTANCE.toBuilder();
        }
        CommonProto.EventInfo.Builder info = sessionBuilder;
        TrackerConfig.getInstance().provider.getClass();
        info.networkType_ = "";
        info.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        info.networkIsp_ = "";
        info.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        info.hasCarrier_ = false;
        info.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        info.wlan_ = 0;
        info.onChanged();
        TrackerConfig.getInstance().provider.getClass();
        info.wwan_ = 0;
        info.onChanged();
        if (TrackerConfig.getInstance().filterStateList.contains(callState)) {
            // These values are written to the shared template, so they stay on clones from later
            // calls even when those calls' callState is not in the list.
            CommonProto.EventInfo.Builder current = sessionBuilder;
            TrackerConfig.getInstance().provider.getClass();
            current.batteryTemperature_ = 0.0d;
            current.onChanged();
            TrackerConfig.getInstance().provider.getClass();
            current.batteryVoltage_ = 0.0d;
            current.onChanged();
            TrackerConfig.getInstance().provider.getClass();
            current.availableRam_ = 0L;
            current.onChanged();
        }
        return sessionBuilder.clone();
    }

}
