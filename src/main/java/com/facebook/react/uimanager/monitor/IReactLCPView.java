/*
 * Implementers pair a completion callback with isLCPComplete, and all of them share LCP_VIEW_SET,
 * a fixed set of name strings.
 */
package com.facebook.react.uimanager.monitor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * LCP 视图接口，提供 LCP 类型、权重与完成状态
 */
public interface IReactLCPView {
  /**
   * As an interface field it is public, static and final, but the HashSet itself can still be
   * changed by any caller.
   */
  Set<String> LCP_VIEW_SET = new HashSet<>(Arrays.asList(
          "RCTCNYMapView","RCTImageView","RCTLogisticsMapView","RCTText" ,"RCTVideo", "RCTLive", "RNSVGSvgViewAndroid"));


  /**
   * The default does nothing, so implementers need not override it.
   */
  default void setUpdateCompleteCallback(Runnable runnable) {}

  void setCompleteCallback(Runnable runnable);
  boolean isLCPComplete();
  int getLCPType();
  int getLCPWeight();
  String getLCPMessage();
}
