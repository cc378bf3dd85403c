package app.bridge3;

import android.content.Context;
import android.content.Intent;

import app.horizon.result.BridgeBase;

import java.util.HashMap;

/**
 * 插件处理接口
 * 
 * @param <Handle> 处理类型
 */
public interface PluginHandler<Handle> {

  /**
   * 绑定插件
   */
  void onAttach(Context context);

  /**
   * 处理插件调用
   */
  void invokeMethod(String methodId, HashMap<String, Object> args, InvokeCallback<Handle> result);

  /**
   * 释放
   */
  void release();

  /**
   * 绑定插件
   */
  void attachPlugins(BridgeBase... handles);

  /**
   * 回调
   */
  void onActivityResult(int requestCode, int resultCode, Intent data);
}
