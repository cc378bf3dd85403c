// Stand-in for SolarEngine's SolarEngineManager (com.reyun.solar.engine, not served): keeps the
// app key, account id, super properties and tracked events on the device; it sends nothing.
package com.reyun.solar.engine;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAppAdButtonClickModel;
import com.reyun.solar.engine.infos.SEAppClickModel;
import com.reyun.solar.engine.infos.SEAppCostCoinsModel;
import com.reyun.solar.engine.infos.SEAppEndPlayModel;
import com.reyun.solar.engine.infos.SEAppReEngagementModel;
import com.reyun.solar.engine.infos.SEAppStartPlayModel;
import com.reyun.solar.engine.infos.SEAppUpdateLevelModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEAppGameInitInfoModel;
import com.reyun.solar.engine.infos.SEAppGetCoinsModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.partner.StrategyBuilder;
import com.reyun.solar.engine.tracker.TrackEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class SolarEngineManager {
    private static final String TAG = "SolarEngine";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private String appKey;
    private String accountId;
    private boolean initialized;
    private final JSONObject superProperties = new JSONObject();
    /** The events tracked so far, each as {"event": name, "properties": {...}}. */
    private final List<JSONObject> trackedEvents = new ArrayList<>();

    private SolarEngineManager() {
    }

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    /** Initializes locally and reports code 0 (success) to the callback. */
    public synchronized void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        initialized = true;
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
    }

    public synchronized void setSuperProperties(Context context, String key, Object value) {
        put(superProperties, key, value);
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void logout() {
        accountId = null;
    }

    public synchronized JSONObject getPresetProperties() {
        JSONObject preset = new JSONObject();
        put(preset, "_appkey", appKey);
        put(preset, "_account_id", accountId);
        put(preset, "_initialized", initialized);
        return preset;
    }

    public void track(SECustomEventModel model) {
        record(model.customEventName, model.customProperties);
    }

    public void trackAppRegister(SERegisterEventModel model) {
        record("_appReg", model.toProperties());
    }

    public void trackAppLogin(SELoginEventModel model) {
        record("_login", model.toProperties());
    }

    /** The SDK's app-click tracking task: records the event on the device. */
    public static void x(SEAppClickModel model) {
        INSTANCE.record("_appClick", new JSONObject());
    }

    /** The SDK's game-start tracking task: records the event on the device. */
    public static void p(SEAppGameInitInfoModel model) {
        INSTANCE.record("_gameInitInfo", new JSONObject());
    }

    /** The SDK's ad-button-click tracking task: records the event on the device. */
    public static void S(SEAppAdButtonClickModel model) {
        INSTANCE.record("_appAdClick", new JSONObject());
    }

    /** The SDK's coin-earning tracking task: records the event on the device. */
    public static void L(SEAppGetCoinsModel model) {
        INSTANCE.record("_appGetCoins", new JSONObject());
    }

    /** The SDK's login tracking task. */
    public static void c0(SELoginEventModel model) {
        INSTANCE.trackAppLogin(model);
    }

    /** The SDK's tracker task: records the event under its own name. */
    public static void T(TrackEvent event) {
        INSTANCE.record(event.eventName, event.properties);
    }

    /** The SDK's custom-event tracking task. */
    public static void v(SECustomEventModel model) {
        INSTANCE.track(model);
    }

    /** The SDK's deeplink task: records the link that opened the app on the device. */
    public static void b(Uri uri) {
        JSONObject properties = new JSONObject();
        put(properties, "url", String.valueOf(uri));
        INSTANCE.record("_deeplink", properties);
    }

    /** The SDK's ad-click tracking task: records the event on the device. */
    public static void Z(SEAdClickEventModel model) {
        INSTANCE.record("_adClick", new JSONObject());
    }

    /** The SDK's first-time event tracking task: records the event on the device. */
    public static void s(SEBaseFirstEventModel model) {
        INSTANCE.record("_firstEvent", new JSONObject());
    }

    /** The SDK's register tracking task. */
    public static void f0(SERegisterEventModel model) {
        INSTANCE.trackAppRegister(model);
    }

    /** The SDK's super-properties task: merges [properties] into the super properties. */
    public static void U(JSONObject properties) {
        synchronized (INSTANCE) {
            java.util.Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(INSTANCE.superProperties, key, properties.opt(key));
            }
        }
    }

    public void trackOrder(SEOrderEventModel model) {
        recordModel(model);
    }

    public void trackAppReEngagement(SEAppReEngagementModel model) {
        recordModel(model);
    }

    /** The SDK's order tracking task. */
    public static void a0(SEOrderEventModel model) {
        INSTANCE.trackOrder(model);
    }

    /** The SDK's re-engagement tracking task. */
    public static void d(SEAppReEngagementModel model) {
        INSTANCE.trackAppReEngagement(model);
    }

    /** The SDK's tracker tasks: record the event under its own name. */
    public static void M(TrackEvent event) {
        T(event);
    }

    public static void h(TrackEvent event) {
        T(event);
    }

    /** The SDK's level-up tracking task: records the event on the device. */
    public static void m(SEAppUpdateLevelModel model) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's level-up tracking task with partner strategies: records the event on the device (no partner SDKs here). */
    public static void o(SEAppUpdateLevelModel model, StrategyBuilder strategy) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's ad-show-end tracking task with partner strategies: records the event on the device (no partner SDKs here). */
    public static void j0(com.reyun.solar.engine.infos.SEAppAdShowEndModel model, StrategyBuilder strategy) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's ad-show-end tracking task: records the event on the device. */
    public static void c(SolarEngineManager manager, com.reyun.solar.engine.infos.SEAppAdShowEndModel model) {
        manager.recordModel(model);
    }

    /** The SDK's preset-event task: records the preset event [type] with [properties] on the device. */
    public static void G(com.reyun.solar.engine.infos.PresetEventType type, JSONObject properties) {
        INSTANCE.record("_" + type.name(), properties != null ? properties : new JSONObject());
    }

    /** The SDK's list-property task: keeps [values] under [key] in the super properties. */
    public static void a(String key, org.json.JSONArray values) {
        synchronized (INSTANCE) {
            put(INSTANCE.superProperties, key, values);
        }
    }

    /** The SDK's ad-show-start tracking task: records the event on the device. */
    public static void O(com.reyun.solar.engine.infos.SEAppAdShowStartModel model) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's attribution-event tracking task: records the event on the device. */
    public static void t(com.reyun.solar.engine.infos.SEAttrEventModel model) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's switch task: keeps [enabled] under [name] in the super properties. */
    public static void e0(String name, boolean enabled) {
        synchronized (INSTANCE) {
            put(INSTANCE.superProperties, name, enabled);
        }
    }

    /** The SDK's ad-show-start and end-play tracking tasks with partner strategies: record the event on the device (no partner SDKs here). */
    public static void W(com.reyun.solar.engine.infos.SEAppAdShowStartModel model, StrategyBuilder strategy) {
        INSTANCE.recordModel(model);
    }

    public static void n0(SEAppEndPlayModel model, StrategyBuilder strategy) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's ad-show-start and ad-button-click tracking tasks for [manager]: record the event on the device. */
    public static void w(SolarEngineManager manager, com.reyun.solar.engine.infos.SEAppAdShowStartModel model) {
        manager.recordModel(model);
    }

    public static void J(SolarEngineManager manager, SEAppAdButtonClickModel model) {
        manager.recordModel(model);
    }

    /** The SDK's coin-earning tracking tasks: record the event on the device (no partner SDKs here). */
    public static void i0(SolarEngineManager manager, SEAppGetCoinsModel model) {
        manager.recordModel(model);
    }

    public static void B(SEAppGetCoinsModel model, StrategyBuilder strategy) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's level-achieved tracking task: records the event on the device. */
    public static void A(com.reyun.solar.engine.infos.SEAppAchieveLevelModel model) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's no-argument report task (AdTaskRunner case 1): the stand-in sends nothing, so it has nothing to report. */
    public static void n() {
    }

    /** The SDK's named-event task: records [properties] under [eventName] on the device. */
    public static void d0(String eventName, JSONObject properties) {
        INSTANCE.record(eventName, properties);
    }

    /** The SDK's play tracking tasks for [manager]: record the event on the device. */
    public static void r(SolarEngineManager manager, SEAppEndPlayModel model) {
        manager.recordModel(model);
    }

    public static void H(SolarEngineManager manager, SEAppStartPlayModel model) {
        manager.recordModel(model);
    }

    /** The SDK's coin-spending tracking tasks: record the event on the device (no partner SDKs here). */
    public static void h0(SEAppCostCoinsModel model, StrategyBuilder strategy) {
        INSTANCE.recordModel(model);
    }

    public static void V(SolarEngineManager manager, SEAppCostCoinsModel model) {
        manager.recordModel(model);
    }

    /** The SDK's coin-spending tracking task on the shared manager (ActionRunnable 28). */
    public static void X(SEAppCostCoinsModel model) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's ad-show-end tracking task on the shared manager (ActionRunnable's default). */
    public static void b0(com.reyun.solar.engine.infos.SEAppAdShowEndModel model) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's game-start tracking task for [manager]. */
    public static void R(SolarEngineManager manager, SEAppGameInitInfoModel model) {
        p(model);
    }

    /** The SDK's play tracking tasks on the shared manager: record the event on the device. */
    public static void P(SEAppEndPlayModel model) {
        INSTANCE.recordModel(model);
    }

    public static void N(SEAppStartPlayModel model) {
        INSTANCE.recordModel(model);
    }

    /** The SDK's named-value report task: records [value] under [name] on the device. */
    public static void i(float value, String name) {
        JSONObject properties = new JSONObject();
        put(properties, "value", value);
        INSTANCE.record(name, properties);
    }

    public synchronized List<JSONObject> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    // A model event is kept under its model's type, as the models here carry no fields.
    private void recordModel(Object model) {
        record(model.getClass().getSimpleName(), new JSONObject());
    }

    private synchronized void record(String name, JSONObject properties) {
        JSONObject event = new JSONObject();
        put(event, "event", name);
        put(event, "account_id", accountId);
        put(event, "properties", properties);
        put(event, "super_properties", superProperties);
        trackedEvents.add(event);
        Log.d(TAG, event.toString());
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "can't put " + key, e);
        }
    }
}
