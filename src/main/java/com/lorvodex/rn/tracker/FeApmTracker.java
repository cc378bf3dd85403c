/*
 * Holds one front-end APM measurement in a FeApmCommonFields value and passes it on for reporting.
 * A caller creates a tracker with the measurement name, fills commonFields, then calls one static
 * entry point. send and report pass the fields straight to FeClientTracker.report on the calling
 * thread, while track starts a FeApmTrackAction on the task executor. Each entry point first
 * checks shouldReport, so a tracker with an empty name is dropped silently.
 */
package com.lorvodex.rn.tracker;

import app.lookup.TaskExecutor;

/**
 * One front-end APM measurement of a React Native or web page: its name, the page context it was
 * taken in and its data. send and report hand it to FeClientTracker at once; track does so on the
 * task executor.
 */
public class FeApmTracker {
    /**
     * This field is final and public, so callers fill it in place. send passes this same object to
     * FeClientTracker.
     */
    public final FeApmCommonFields commonFields = new FeApmCommonFields();

    public FeApmTracker(String measurementName) {
        // A null name is stored as an empty string. That way shouldReport later treats it as "do
        // not report" instead of calling isEmpty on null.
        commonFields.setMeasurementName(measurementName == null ? "" : measurementName);
    }

    /** A measurement without a name has nothing to be reported under. */
    public boolean shouldReport() {
        return !commonFields.getMeasurementName().isEmpty();
    }

    /** Marks the measurement as taken in a web page. */
    public void applyWapContext() {
        // This overwrites any context name set earlier. Call it before send or track so the value
        // goes out with the fields.
        commonFields.setContextNameTracker("wapT");
    }

    public static void send(FeApmTracker tracker) {
        if (tracker.shouldReport()) {
            FeClientTracker.report(tracker.commonFields);
        }
    }

    /**
     * This behaves the same as send: no executor is involved here, and the fields are reported on
     * the caller's thread.
     */
    public static void report(FeApmTracker tracker) {
        send(tracker);
    }

    public static void track(FeApmTracker tracker) {
        if (tracker.shouldReport()) {
            // The lambda captures the tracker and the task reads it later on another thread, so
            // finish setting every field before calling track.
            TaskExecutor.execute(() -> new FeApmTrackAction(tracker).invoke());
        }
    }

    /**
     * A mutable holder of one measurement's context and data. Every string field starts empty and
     * measurementData starts null. FeClientTracker.report reads all of them.
     */
    public static class FeApmCommonFields {
        private String measurementName = "";
        private String contextArtifactName = "";
        private String contextArtifactVersion = "";
        private String contextRoute = "";
        private String contextMatchedPath = "";
        private String contextSdkSessionId = "";
        private String contextPageSessionId = "";
        private String contextNameTracker = "";
        /**
         * This can be any object. FeClientTracker turns it into JSON with Gson, so the object's
         * own fields decide the measurement_data that is sent.
         */
        private Object measurementData;

        public String getMeasurementName() {
            return measurementName;
        }

        public void setMeasurementName(String measurementName) {
            this.measurementName = measurementName;
        }

        public String getContextArtifactName() {
            return contextArtifactName;
        }

        public void setContextArtifactName(String contextArtifactName) {
            this.contextArtifactName = contextArtifactName;
        }

        public String getContextArtifactVersion() {
            return contextArtifactVersion;
        }

        public void setContextArtifactVersion(String contextArtifactVersion) {
            this.contextArtifactVersion = contextArtifactVersion;
        }

        public String getContextRoute() {
            return contextRoute;
        }

        public void setContextRoute(String contextRoute) {
            this.contextRoute = contextRoute;
        }

        public String getContextMatchedPath() {
            return contextMatchedPath;
        }

        public void setContextMatchedPath(String contextMatchedPath) {
            this.contextMatchedPath = contextMatchedPath;
        }

        public String getContextSdkSessionId() {
            return contextSdkSessionId;
        }

        public void setContextSdkSessionId(String contextSdkSessionId) {
            this.contextSdkSessionId = contextSdkSessionId;
        }

        public String getContextPageSessionId() {
            return contextPageSessionId;
        }

        public void setContextPageSessionId(String contextPageSessionId) {
            this.contextPageSessionId = contextPageSessionId;
        }

        public String getContextNameTracker() {
            return contextNameTracker;
        }

        public void setContextNameTracker(String contextNameTracker) {
            this.contextNameTracker = contextNameTracker;
        }

        public Object getMeasurementData() {
            return measurementData;
        }

        public void setMeasurementData(Object measurementData) {
            this.measurementData = measurementData;
        }
    }
}
