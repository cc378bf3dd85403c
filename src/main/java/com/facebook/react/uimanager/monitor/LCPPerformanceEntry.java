/*
 * Holds the measured data for one LCP candidate: its type and matching weight, score, areas,
 * finish and load times, and its on-screen rectangle. The type and weight constants are plain
 * static ints. The edge getters fall back to 0 when no rectangle has been set.
 */
package com.facebook.react.uimanager.monitor;

import android.graphics.Rect;

public class LCPPerformanceEntry {
  /**
   * Type codes run from 1 to 8. These fields are static but not final, so assigning one changes
   * the value for every reader.
   */
  public static int TYPE_IMAGE = 1;
  public static int TYPE_VIDEO = 2;
  public static int TYPE_TEXT = 3;

  public static int TYPE_MAP_POI = 4;

  public static int TYPE_MAP_LOGISTICS = 5;

  public static int TYPE_CNY_MAP_POI = 6;

  public static int TYPE_SVG = 7;

  public static int TYPE_LIVE = 8;

  /**
   * Weights rank the types: text counts 1, SVG and image count 3, and video, both map kinds and
   * live count 4. TYPE_CNY_MAP_POI has no weight constant of its own.
   */
  public static int WEIGHT_TEXT = 1;
  public static int WEIGHT_SVG = 3;
  public static int WEIGHT_IMAGE = 3;
  public static int WEIGHT_VIDEO = 4;
  public static int WEIGHT_MAP_POI = 4;
  public static int WEIGHT_MAP_LOGISTICS = 4;
  public static int WEIGHT_LIVE = 4;


  /** Entry 类型 */
  public int type;
  public int score;
  public String message;
  public long finishTime;

  public int visualArea;
  public int originalArea;
  /** 对应 type 的权重 WEIGHT */
  public int weight;

  /**
   * Package-private and possibly null; each edge getter checks it for null before reading it.
   */
  Rect rect;

  public long viewLoadEndTime; // 视图加载完成时间
  public long viewCreateTime; // 视图创建时间

  /**
   * 视图的顶部坐标，无区域时为 0
   */
  public int getTop() {
    return rect != null ? rect.top : 0;
  }

  /**
   * 视图的底部坐标，无区域时为 0
   */
  public int getBottom() {
    return rect != null ? rect.bottom : 0;
  }

  /**
   * 视图的左侧坐标，无区域时为 0
   */
  public int getLeft() {
    return rect != null ? rect.left : 0;
  }

  /**
   * 视图的右侧坐标，无区域时为 0
   */
  public int getRight() {
    return rect != null ? rect.right : 0;
  }

  @Override
  public String toString() {
    return "LCPPerformanceEntry{" +
      "type=" + type +
      ", score=" + score +
      ", message='" + message + '\'' +
      ", finishTime=" + finishTime +
      ", visualArea=" + visualArea +
      ", originalArea=" + originalArea +
      ", weight=" + weight +
      ", rect=" + rect +
      '}';
  }
}
