/*
 * Holds congestion-detection settings that Gson deserializes, and each field's JSON key equals its
 * name. Field initializers supply the defaults, so keys missing from the JSON keep them when Gson
 * builds the object through the implicit no-arg constructor. Getters and setters are plain
 * accessors with no validation.
 */
package app.netconfig;

import com.google.gson.annotations.SerializedName;

public final class CongestionConfig {
  /**
   * Defaults to false, unlike badRequestDetectorEnable, which defaults to true.
   */
  @SerializedName("congestion")
  private boolean congestion;
  /**
   * The SerializedName annotations fix the JSON keys, so a field can be renamed without changing
   * the JSON that is accepted.
   */
  @SerializedName("badRequestDetectorEnable")
  private boolean badRequestDetectorEnable = true;
  /**
   * Numeric defaults: period 60, windowSize 100, both error counts 10, totalSize 99, interval 5.
   */
  @SerializedName("period")
  private int period = 60;
  @SerializedName("windowSize")
  private int windowSize = 100;
  @SerializedName("errorCountIntARow")
  private int errorCountIntARow = 10;
  @SerializedName("errorCount")
  private int errorCount = 10;
  @SerializedName("totalSize")
  private int totalSize = 99;
  /**
   * The only fractional setting here, with a default of 0.5, while the counts and sizes are ints.
   */
  @SerializedName("rate")
  private double rate = 0.5;
  @SerializedName("interval")
  private int interval = 5;

  public final boolean getBadRequestDetectorEnable() {
    return badRequestDetectorEnable;
  }

  public final boolean getCongestion() {
    return congestion;
  }

  public final int getErrorCount() {
    return errorCount;
  }

  public final int getErrorCountIntARow() {
    return errorCountIntARow;
  }

  public final int getInterval() {
    return interval;
  }

  public final int getPeriod() {
    return period;
  }

  public final double getRate() {
    return rate;
  }

  public final int getTotalSize() {
    return totalSize;
  }

  public final int getWindowSize() {
    return windowSize;
  }

  public final void setBadRequestDetectorEnable(boolean badRequestDetectorEnable) {
    this.badRequestDetectorEnable = badRequestDetectorEnable;
  }

  public final void setCongestion(boolean congestion) {
    this.congestion = congestion;
  }

  public final void setErrorCount(int errorCount) {
    this.errorCount = errorCount;
  }

  public final void setErrorCountIntARow(int errorCountIntARow) {
    this.errorCountIntARow = errorCountIntARow;
  }

  public final void setInterval(int interval) {
    this.interval = interval;
  }

  public final void setPeriod(int period) {
    this.period = period;
  }

  public final void setRate(double rate) {
    this.rate = rate;
  }

  public final void setTotalSize(int totalSize) {
    this.totalSize = totalSize;
  }

  public final void setWindowSize(int windowSize) {
    this.windowSize = windowSize;
  }
}
