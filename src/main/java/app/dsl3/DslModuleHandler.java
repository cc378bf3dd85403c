package app.dsl3;

import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData;

import org.json.JSONException;
import org.json.JSONObject;

import dsl.runtime.JsCard;
import dsl.runtime.ModuleBridge;
import dsl.runtime.ModuleCallback;

/**
 * 模块处理器接口
 *
 * <p>定义模块处理的通用规范，所有模块处理器需实现此接口。
 *
 * <p>核心方法：
 *
 * <ul>
 *   <li>{@link #bind(JsCard)} - 绑定模板引擎
 *   <li>{@link #invoke(ModuleBridge, JsCard, String, JSONObject, ModuleCallback)} -
 *       处理模块调用
 * </ul>
 */
public interface DslModuleHandler {
  /**
   * 绑定模板引擎
   *
   * <p>绑定模板引擎实例，用于访问模板引擎功能。
   *
   * @param runtime 模板引擎实例
   */
  void bind(JsCard runtime);

  /**
   * 处理模块调用
   *
   * <p>接收来自模板引擎的模块调用请求。
   *
   * @param target 模块桥接对象
   * @param runtime 模板引擎实例
   * @param methodName 方法名
   * @param inParams 输入参数
   * @param callback 回调函数
   * @return DslModuleResultData
   * @throws JSONException JSON 解析异常
   */
  DslModuleResultData invoke(
      ModuleBridge target,
      JsCard runtime,
      String methodName,
      JSONObject inParams,
      ModuleCallback callback)
      throws JSONException;
}
