/*
 * Gson-bound thresholds for a large memory increase, keyed normal, low, critical and complete,
 * with defaults 100, 200 and 300 used whenever the parsed JSON leaves a key out.
 */
package app.memory;

import app.monitor.WaterLevelThreshold;

import com.google.gson.annotations.SerializedName;

public final class HugeMemIncreaseThreshold extends WaterLevelThreshold {

    @SerializedName("normal")
    private final float normalLevel;
    @SerializedName("low")
    private float lowLevel = 100.0f;
    @SerializedName("critical")
    private float criticalLevel = 200.0f;
    @SerializedName("complete")
    private float completeLevel = 300.0f;

    /**
     * normalLevel starts at 0 here, and no getter in this class returns it; only toString prints
     * it.
     */
    public HugeMemIncreaseThreshold() {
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
        return "HugeMemIncreaseThreshold(normalLevel=" + normalLevel + ", lowLevel=" + lowLevel + ", criticalLevel=" + criticalLevel + ", completeLevel=" + completeLevel + ')';
    }
}
