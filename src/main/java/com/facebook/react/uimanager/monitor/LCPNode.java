/*
 * Records one view tracked for LCP: an integer key, its performance entry, start and completion
 * times, a message, and removed and ignore flags, with the view held weakly.
 */
package com.facebook.react.uimanager.monitor;

import android.view.View;

import java.lang.ref.WeakReference;

public class LCPNode {

  public int key;
  public LCPPerformanceEntry entry;
  long mStartTime = 0;
  long mCompleteTime = 0;

  String message = "";
  boolean removed = false;  // 标识是否已经删除（gone/remove）
  /**
   * Held weakly so the node does not keep the view alive; getView returns null once the view has
   * been collected.
   */
  private final WeakReference<View> viewRef;

  /**
   * 是否忽略该节点
   */
  boolean ignore = false;

  public LCPNode(View view, int key) {
    viewRef = new WeakReference<>(view);
    this.key = key;
    // The start time is wall-clock milliseconds at construction.
    this.mStartTime = System.currentTimeMillis(); // 创建时记录时间
  }

  @Override
  public String toString() {
    return "LCPNode{" +
      "key=" + key +
      ", view=" + getView() +
      ", mCompleteTime=" + mCompleteTime +
      ", entry=" + entry +
      '}';
  }
  /** 获取完成时间 */
  public long getCompleteTime() {
    return mCompleteTime;
  }
  /** 获取消息 */
  public String getMessage() {
    return message;
  }

  public long getStartTime() {
    return mStartTime;
  }
  public View getView() { return viewRef.get(); }

  public boolean isIgnore() {
    return ignore;
  }
}
