/*
 * Holds Gson-mapped settings for network-change detection. The congestion flag defaults to false,
 * the enable flag defaults to true, and the interval defaults to 5. Missing JSON keys keep these
 * initializer values, and the accessors do no validation.
 */
package app.netconfig;

import com.google.gson.annotations.SerializedName;

public final class NetworkChangeConfig {
  @SerializedName("congestion")
  private boolean congestion;
  @SerializedName("networkChangeDetectorEnable")
  private boolean networkChangeDetectorEnable = true;
  @SerializedName("interval")
  private int interval = 5;

  public final boolean getCongestion() {
    return congestion;
  }

  public final int getInterval() {
    return interval;
  }

  public final boolean getNetworkChangeDetectorEnable() {
    return networkChangeDetectorEnable;
  }

  public final void setCongestion(boolean congestion) {
    this.congestion = congestion;
  }

  public final void setInterval(int interval) {
    this.interval = interval;
  }

  public final void setNetworkChangeDetectorEnable(boolean networkChangeDetectorEnable) {
    this.networkChangeDetectorEnable = networkChangeDetectorEnable;
  }
}
