/*
 * Models one APM event and the builder that gathers it. Callers give the builder a name through
 * any of four fields and a sample rate through any of many setters, all of which write
 * eventSample. Key-value pairs go into eventData in insertion order. resolvedEventName picks the
 * name that wins, and the built event keeps the type, name, rate and data in public mutable fields
 * with no checks.
 */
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
    /**
     * toString prints whatever map is set here the way that map renders itself.
     */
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
        /**
         * Starts at 1.0 and stays there unless a sample-rate setter overrides it; no setter checks
         * the range, so values outside 0..1 pass through.
         */
        public double eventSample = 1.0d;
        /**
         * The map keeps keys in the order they were first put, and putting an existing key
         * replaces its value but keeps its place; for example a=1, b=2, a=3 leaves a=3, b=2.
         */
        public final Map<String, Object> eventData = new LinkedHashMap<>();

        public final void setSampleRate(double sampleRate) {
            this.eventSample = sampleRate;
        }

        public final void putString(String key, String value) {
            eventData.put(key, value);
        }

        /**
         * The value comes before the key, unlike putString; putInt(5, "count") stores count=5,
         * boxed as an Integer.
         */
        public final void putInt(int value, String key) {
            eventData.put(key, value);
        }

        /**
         * Same argument order as putInt; the value is boxed as a Long.
         */
        public final void putLong(long value, String key) {
            eventData.put(key, value);
        }

        /** The event's name as the callers set it: eventName, else name, else eventCode, else performanceName. */
        public String name;
        /**
         * Both are only fallbacks, read by resolvedEventName after eventName and name.
         */
        public String eventCode;
        public String performanceName;

        public final String resolvedEventName() {
            // For example, with eventName and name null and eventCode "boot", the result is
            // "boot"; with all four null it is null.
            return eventName != null ? eventName : name != null ? name : eventCode != null ? eventCode : performanceName;
        }

        public final Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * Like each setter below it down to putValue, this only writes eventSample, so whichever
         * of them runs last decides the rate.
         */
        public final Builder setValue(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder sampleRate(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder collectCount(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder setWeight(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder withSampleRate(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder setLabelId(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder value(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder setDuration(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder setCount(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        public final Builder putValue(double sampleRate) {
            this.eventSample = sampleRate;
            return this;
        }

        /**
         * This and each key-first method below store into eventData and return the builder for
         * chaining; null keys and values are accepted, since LinkedHashMap allows them.
         */
        public final Builder put(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder addParam(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder attr(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder putAttribute(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder putParam(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder addStringParam(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder addCommonParam(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder addAttribute(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder addExtra(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder param(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder tag(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder putTag(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        public final Builder putAttr(String key, Object value) {
            eventData.put(key, value);
            return this;
        }

        /**
         * In these four the value comes first, as in putInt; the Number is stored as given with no
         * conversion, so addIntParam(3L, k) stores a Long.
         */
        public final Builder addIntParam(Number value, String key) {
            eventData.put(key, value);
            return this;
        }

        public final Builder addLongParam(Number value, String key) {
            eventData.put(key, value);
            return this;
        }

        public final Builder addLongField(Number value, String key) {
            eventData.put(key, value);
            return this;
        }

        public final Builder setResult(Number value, String key) {
            eventData.put(key, value);
            return this;
        }
    }
}
