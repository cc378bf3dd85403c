/*
 * Holds one stored event row. id and data are transient, so Java serialization and serializers
 * that honor transient leave them out; toString likewise shows only the name and event id. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.lorvodex.android.apm_core.store;

import androidx.annotation.Keep;

@Keep
public class TrackerData {
    public transient long id;
    public String eventName;
    public String eventId;
    public transient byte[] data;

    public TrackerData(long id, String eventName, String eventId, byte[] data) {
        this.id = id;
        this.eventName = eventName;
        this.eventId = eventId;
        this.data = data;
    }

    @Override
    public String toString() {
        return "TrackerData{"
                + "eventName='" + eventName + '\''
                + ", eventId='" + eventId + '\''
                + '}';
    }
}
