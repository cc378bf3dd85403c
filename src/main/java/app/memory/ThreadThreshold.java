package app.memory;

import app.monitor.WaterLevelThreshold;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these bounds from the keys normal, low, critical and complete. A key missing from the
 * JSON keeps the default below: 450, 470 or 490.
 */
public final class ThreadThreshold extends WaterLevelThreshold {

    @SerializedName("normal")
    private final float normalLevel;
    @SerializedName("low")
    private float lowLevel = 450.0f;
    @SerializedName("critical")
    private float criticalLevel = 470.0f;
    @SerializedName("complete")
    private float completeLevel = 490.0f;

    public ThreadThreshold() {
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
        return "ThreadThreshold(normalLevel=" + normalLevel + ", lowLevel=" + lowLevel + ", criticalLevel=" + criticalLevel + ", completeLevel=" + completeLevel + ')';
    }
}
