/*
 * Holds Gson-mapped speed-test settings: an enable flag that is off by default, a probe URL, a
 * minimum score count, a concurrency cap, a delay and an interval. Field initializers give the
 * defaults, so JSON that leaves out a key keeps them. The setters accept any value, including a
 * null probeUrl.
 */
package app.netconfig;

import com.google.gson.annotations.SerializedName;

public final class SpeedTestConfig {
  @SerializedName("enable")
  private boolean enable;
  /**
   * probeUrl is the only object-typed setting, and Gson sets it to null if the JSON holds an
   * explicit null.
   */
  @SerializedName("probeUrl")
  private String probeUrl = "http://www.speedtest.example/speedtest:80";
  @SerializedName("minScoreCount")
  private long minScoreCount = 20;
  /**
   * Defaults are 3 for the concurrency cap, 20 for the minimum score count, 10 for the delay and 5
   * for the interval.
   */
  @SerializedName("maxConcurrentCount")
  private long maxConcurrentCount = 3;
  @SerializedName("delay")
  private long delay = 10;
  @SerializedName("interval")
  private long interval = 5;

  public final long getDelay() {
    return delay;
  }

  public final boolean getEnable() {
    return enable;
  }

  public final long getInterval() {
    return interval;
  }

  public final long getMaxConcurrentCount() {
    return maxConcurrentCount;
  }

  public final long getMinScoreCount() {
    return minScoreCount;
  }

  public final String getProbeUrl() {
    return probeUrl;
  }

  public final void setDelay(long delay) {
    this.delay = delay;
  }

  public final void setEnable(boolean enable) {
    this.enable = enable;
  }

  public final void setInterval(long interval) {
    this.interval = interval;
  }

  public final void setMaxConcurrentCount(long maxConcurrentCount) {
    this.maxConcurrentCount = maxConcurrentCount;
  }

  public final void setMinScoreCount(long minScoreCount) {
    this.minScoreCount = minScoreCount;
  }

  public final void setProbeUrl(String probeUrl) {
    this.probeUrl = probeUrl;
  }
}
