/*
 * Gson-bound file descriptor thresholds keyed normal, low, critical and complete, defaulting to
 * 800, 850 and 900. A key missing from the JSON keeps the default set by the field initializer.
 */
package app.memory;

import app.monitor.WaterLevelThreshold;

import com.google.gson.annotations.SerializedName;

public final class FDThreshold extends WaterLevelThreshold {

    @SerializedName("normal")
    private final float normalLevel;
    @SerializedName("low")
    private float lowLevel = 800.0f;
    @SerializedName("critical")
    private float criticalLevel = 850.0f;
    @SerializedName("complete")
    private float completeLevel = 900.0f;

    /**
     * normalLevel stays 0 unless the JSON carries a normal key, because Gson writes fields
     * reflectively after construction.
     */
    public FDThreshold() {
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
        return "FDThreshold(normalLevel=" + normalLevel + ", lowLevel=" + lowLevel + ", criticalLevel=" + criticalLevel + ", completeLevel=" + completeLevel + ')';
    }
}
