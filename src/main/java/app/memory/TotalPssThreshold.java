package app.memory;

import app.monitor.WaterLevelThreshold;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these bounds from the keys normal, low, critical and complete. A key missing from the
 * JSON keeps the default below: 800000, 900000 or 1024000.
 */
public final class TotalPssThreshold extends WaterLevelThreshold {

    @SerializedName("normal")
    private final float normalLevel;
    @SerializedName("low")
    private float lowLevel = 800000.0f;
    @SerializedName("critical")
    private float criticalLevel = 900000.0f;
    @SerializedName("complete")
    private float completeLevel = 1024000.0f;

    public TotalPssThreshold() {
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
        return "TotalPssThreshold(normalLevel=" + normalLevel + ", lowLevel=" + lowLevel + ", criticalLevel=" + criticalLevel + ", completeLevel=" + completeLevel + ')';
    }
}
