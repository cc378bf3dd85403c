/*
 * Maps JSON settings to fields through Gson's SerializedName keys, with getters and setters for
 * each one. Because the class has an implicit no-argument constructor, Gson runs the field
 * initializers first. A key missing from the JSON therefore keeps its default: enabled and speed
 * test on, IP-direct off, min_ttl and interval at 600.
 */
package app.elnovio;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from renaming or removing the fields that Gson fills by reflection.
 */
@Keep
public final class CloudBurstingConfig {

    /**
     * 是否使用IP直连
     */
    @SerializedName("ip_direct_enable")
    private boolean ipDirectEnable;
    /**
     * 是否启用云爆
     */
    @SerializedName("enable")
    private boolean enable = true;
    /**
     * 最小有效期
     */
    @SerializedName("min_ttl")
    private long minTTL = 600L;
    /**
     * 间隔
     */
    @SerializedName("interval")
    private long interval = 600L;

    /**
     * 是否进行测速
     */
    @SerializedName("enable_speed_test")
    private boolean enableSpeedTest = true;

    /**
     * Lists all five fields, including values still at their defaults.
     */
    @Override
    public String toString() {
        return new StringBuilder()
            .append("CloudBurstingConfig(")
            .append("enable=")
            .append(enable)
            .append(", ipDirectEnable=")
            .append(ipDirectEnable)
            .append(", minTTL=")
            .append(minTTL)
            .append(", interval=")
            .append(interval)
            .append(", enableSpeedTest=")
            .append(enableSpeedTest)
            .append(')')
            .toString();
    }

    public final boolean getEnable() {
        return enable;
    }

    public final boolean getEnableSpeedTest() {
        return enableSpeedTest;
    }

    public final long getInterval() {
        return interval;
    }

    public final boolean getIpDirectEnable() {
        return ipDirectEnable;
    }

    public final long getMinTTL() {
        return minTTL;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    public final void setEnableSpeedTest(boolean enableSpeedTest) {
        this.enableSpeedTest = enableSpeedTest;
    }

    /**
     * Stores the value as given, with no range check, so zero or a negative interval is kept
     * unchanged.
     */
    public final void setInterval(long interval) {
        this.interval = interval;
    }

    public final void setIpDirectEnable(boolean ipDirectEnable) {
        this.ipDirectEnable = ipDirectEnable;
    }

    public final void setMinTTL(long minTTL) {
        this.minTTL = minTTL;
    }
}
