package com.facebook.react.uimanager.monitor;

import android.view.View;
import android.webkit.ValueCallback;

import java.util.Map;

/**
 * Tracks views by tag. The tag given to createView is the one dropView needs to remove that view.
 */
public interface ILCPMonitor {

  void setEnabled(boolean enable, boolean dropWhenDisable);

  /**
   * 设置权重配置
   * @param weightConfig weightConfig
   */
  void setWeightConfig(Map<String,Integer> weightConfig);

  /**
   * 对 View 进行计算，更新 LCP 节点列表
   */
  void createView(int tag, View view,  boolean isNSR);

  /**
   * 从节点列表中删除
   */
  void dropView(int tag);

  void clear();

  /**
   * 设置根视图
   */
  void setRootView(View view);

  /**
   * 计算本次LCP结果
   */
  ReactLCPResult computeLCPResult();
  /**
   * 设置新LCPNode回调
   */
  void setOnLCPNodeCallBack(ValueCallback<LCPNode> callback);
  /**
   * 获取 CacheHelper
   */
  NSRLcpCacheHelper getCacheHelper();
}
