package com.lorvodex.android.apm_core;

import com.google.gson.Gson;
import com.lorvodex.android.apm_core.store.TrackerData;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import appinfo.AppInfo;

/**
 * BaseTracker's per-event task, run on its event thread: the event with the environment taken when
 * it was tracked and the app and device sections goes into the tracker's "apm" store, from which
 * the uploader sends it. With tracking disabled (no store) it does nothing.
 */
public final class BottomSheetDelegate implements Runnable {
    public final BaseTracker tracker;
    public final TrackerEventDetail detail;
    public final TrackerEventEnv env;

    public BottomSheetDelegate(BaseTracker tracker, TrackerEventDetail detail, TrackerEventEnv env) {
        this.tracker = tracker;
        this.detail = detail;
        this.env = env;
    }

    @Override
    public final void run() {
        AppInfo appInfo = tracker.appInfo;
        if (appInfo == null) {
            return;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("event", detail);
        record.put("env", env);
        record.put("app", TrackerEventApp.INSTANCE);
        record.put("device", TrackerEventDevice.INSTANCE);
        byte[] data = new Gson().toJson(record).getBytes(StandardCharsets.UTF_8);
        long id = appInfo.dao.insert(new TrackerData(0L, detail.eventName, UUID.randomUUID().toString(), data));
        if (TrackerLog.debugEnable) {
            TrackerLog.d("insert() id=%s, eventName=%s", id, detail.eventName);
        }
    }
}
