/*
 * Holds Gson-mapped settings for the cruiser detector. There are separate delay and interval
 * values for Wi-Fi and for mobile, plus a general check delay. Defaults come from the field
 * initializers, so missing JSON keys keep them. The detector flag defaults to false, so the
 * detector stays off unless the JSON enables it.
 */
package app.netconfig;

import com.google.gson.annotations.SerializedName;

public final class CruiserConfig {
  @SerializedName("congestion")
  private boolean congestion;
  @SerializedName("cruiserDetectorEnable")
  private boolean cruiserDetectorEnable;
  /**
   * All timing values are plain longs with no unit conversion here; callers decide how to
   * interpret them.
   */
  @SerializedName("checkDelayTime")
  private long checkDelayTime = 10;
  /**
   * Wi-Fi defaults to 60 for both the delay and the interval.
   */
  @SerializedName("wifiDelayTime")
  private long wifiDelayTime = 60;
  @SerializedName("wifiInterval")
  private long wifiInterval = 60;
  /**
   * Mobile defaults are double the Wi-Fi ones, 120 for both the delay and the interval.
   */
  @SerializedName("mobileDelayTime")
  private long mobileDelayTime = 120;
  @SerializedName("mobileInterval")
  private long mobileInterval = 120;

  public final long getCheckDelayTime() {
    return checkDelayTime;
  }

  public final boolean getCongestion() {
    return congestion;
  }

  public final boolean getCruiserDetectorEnable() {
    return cruiserDetectorEnable;
  }

  public final long getMobileDelayTime() {
    return mobileDelayTime;
  }

  public final long getMobileInterval() {
    return mobileInterval;
  }

  public final long getWifiDelayTime() {
    return wifiDelayTime;
  }

  public final long getWifiInterval() {
    return wifiInterval;
  }

  public final void setCheckDelayTime(long checkDelayTime) {
    this.checkDelayTime = checkDelayTime;
  }

  public final void setCongestion(boolean congestion) {
    this.congestion = congestion;
  }

  public final void setCruiserDetectorEnable(boolean cruiserDetectorEnable) {
    this.cruiserDetectorEnable = cruiserDetectorEnable;
  }

  public final void setMobileDelayTime(long mobileDelayTime) {
    this.mobileDelayTime = mobileDelayTime;
  }

  public final void setMobileInterval(long mobileInterval) {
    this.mobileInterval = mobileInterval;
  }

  public final void setWifiDelayTime(long wifiDelayTime) {
    this.wifiDelayTime = wifiDelayTime;
  }

  public final void setWifiInterval(long wifiInterval) {
    this.wifiInterval = wifiInterval;
  }
}
