/*
 * Holds Gson-mapped settings for a periodic job, disabled by default, with an interval of 1 kept
 * when the JSON leaves it out.
 */
package app.netconfig;

import com.google.gson.annotations.SerializedName;

public final class PeriodicConfig {
  @SerializedName("enable")
  private boolean enable;
  @SerializedName("interval")
  private long interval = 1;

  public final boolean getEnable() {
    return enable;
  }

  public final long getInterval() {
    return interval;
  }

  public final void setEnable(boolean enable) {
    this.enable = enable;
  }

  public final void setInterval(long interval) {
    this.interval = interval;
  }
}
