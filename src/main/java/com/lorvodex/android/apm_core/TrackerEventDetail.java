package com.lorvodex.android.apm_core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One APM event: its name, type, sample rate and the fields its Builder collected.
 */
public final class TrackerEventDetail {
    public EventType eventType;
    public String eventName;
    public double eventSample;
    public String eventUnionId;
    public Map<String, Object> eventData;

    public TrackerEventDetail() {
    }

    @Override
    public String toString() {
        return "TrackerEventDetail{eventType=" + eventType + ", eventName=" + eventName + ", eventSample=" + eventSample
                + ", eventUnionId=" + eventUnionId + ", eventData=" + eventData + "}";
    }

    /**
     * Collects an event's fields; BaseTracker.trackEvent turns it into a TrackerEventDetail.
     */
    public static final class Builder {
        public EventType eventType;
        public String eventName;
        public double eventSample = 1.0d;
        public final Map<String, Object> eventData = new LinkedHashMap<>();

        public final void setSampleRate(double sampleRate) {
            this.eventSample = sampleRate;
        }

        public final void putString(String key, String value) {
            eventData.put(key, value);
        }

        public final void putInt(int value, String key) {
            eventData.put(key, value);
        }

        public final void putLong(long value, String key) {
            eventData.put(key, value);
        }
    }
}
