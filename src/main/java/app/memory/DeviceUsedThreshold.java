/*
 * Gson-bound thresholds for device memory use, read from the JSON keys normal, low, critical and
 * complete. Gson builds the object through the no-arg constructor, so the defaults 0.8, 0.85 and
 * 0.95 remain for any key the JSON omits.
 */
package app.memory;

import app.monitor.WaterLevelThreshold;

import com.google.gson.annotations.SerializedName;

public final class DeviceUsedThreshold extends WaterLevelThreshold {

    @SerializedName("normal")
    private final float normalLevel;
    @SerializedName("low")
    private float lowLevel = 0.8f;
    @SerializedName("critical")
    private float criticalLevel = 0.85f;
    @SerializedName("complete")
    private float completeLevel = 0.95f;

    public DeviceUsedThreshold() {
        normalLevel = 0.0f;
    }

    @Override

    public float getCompleteLevel() {
        return completeLevel;
    }

    @Override

    public float getCriticalLevel() {
        return criticalLevel;
    }

    @Override

    public float getLowLevel() {
        return lowLevel;
    }

    public String toString() {
        return "DeviceUsedThreshold(normalLevel=" + normalLevel + ", lowLevel=" + lowLevel + ", criticalLevel=" + criticalLevel + ", completeLevel=" + completeLevel + ')';
    }
}
