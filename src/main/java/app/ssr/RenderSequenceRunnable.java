/*
 * Replays a prebuilt list of React Native UI operations into UIManagerModule on whichever thread
 * runs it; SsrLoadObserver posts it to the native modules queue thread. Each entry's method name
 * chooses createView, updateView, manageChildren or setChildren, and tag 1 is remapped to the real
 * root tag. After the loop, onBatchComplete flushes the operations and DataCollector.renderEndTime
 * is stamped. When the view's context is the hosting activity, the render cost is also reported to
 * that activity's tracker. If any step throws, the error is logged and onBatchComplete still runs.
 */
package app.ssr;

import app.bridge.util.ReactConverters;
import app.flags.FeatureFlags;
import app.firstscreen.ReactApmTrack;
import app.log.AppLog;
import app.perf.DataCollector;

import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.infra.UISequenceData;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvodex.configcenter.nativeapi.ClipboardImageHelper;
import com.lorvodex.utils.core.ScreenUtils;
import com.lorvodex.xhsreactnative.ui.XhsReactActivity;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Map;

/**
 * SSR渲染序列执行类
 * 
 * <p>实现了Runnable接口，在Native模块队列线程中执行SSR渲染指令序列</p>
 * <p>负责将预渲染的UI序列数据转换为实际的原生UI操作</p>
 * <p>主要功能包括：</p>
 * <ul>
 *   <li>依次执行UI操作指令（创建视图、更新视图、管理子视图等）</li>
 *   <li>处理数据类型转换和参数传递</li>
 *   <li>统计渲染耗时</li>
 *   <li>处理渲染过程中的异常情况</li>
 * </ul>
 */
public final class RenderSequenceRunnable implements Runnable {
  /** 开始执行时间戳 */
  public final long startTime;
  /** React Native UI管理器模块实例，负责实际的UI操作 */
  public final UIManagerModule uiManager;
  /** 预渲染的UI操作指令序列数据 */
  public final ArrayList sequenceData;
  /** 目标React Native视图对象 */
  public final EvviNiaAbs view;
  /** 根视图标签，用于标识视图层级结构 */
  public final int rootTag;
  
  /**
   * 构造函数
   * 
   * @param startTime 开始执行时间戳
   * @param uiManager React Native UI管理器模块
   * @param sequenceData 预渲染的UI操作指令序列
   * @param view 目标React Native视图
   * @param rootTag 根视图标签
   */
  public RenderSequenceRunnable(long startTime, UIManagerModule uiManager, ArrayList sequenceData, EvviNiaAbs view, int rootTag) {
    // startTime is captured before the root view is set up, so the logs measure from that point
    // rather than from when the runnable starts.
    this.startTime = startTime;
    this.uiManager = uiManager;
    this.sequenceData = sequenceData;
    this.view = view;
    this.rootTag = rootTag;
  }

  /**
   * 执行SSR渲染序列
   * 
   * <p>执行流程：</p>
   * <ol>
   *   <li>记录耗时日志</li>
   *   <li>遍历执行所有UI操作指令</li>
   *   <li>处理根标签映射</li>
   *   <li>调用UIManagerModule执行实际UI操作</li>
   *   <li>完成批量同步并更新性能统计</li>
   *   <li>处理异常情况并记录错误日志</li>
   * </ol>
   */
  @Override
  public void run() {
    // ClipboardImageHelper.count is used here as a millisecond baseline, and only the difference
    // is logged.
    AppLog.logDebug("ssr ==>", "容器创建到开始渲染耗时:" + (System.currentTimeMillis() - ClipboardImageHelper.count));
    // 记录渲染序列执行开始时间
    AppLog.logDebug("ssr ==>", "进入渲染序列执行耗时:" + (System.currentTimeMillis() - startTime));
    // One try covers the whole replay, so an exception in any entry skips all the entries after
    // it; the catch still flushes whatever was already queued.
    try {
      // 执行批量完成的同步操作
      uiManager.onBatchComplete();
      AppLog.logDebug("ssr ==>", "ssr start render");
      
      // 遍历执行所有UI操作指令
      for (Object obj : sequenceData) {
        // This local variable shadows the field of the same name; inside the loop it means the
        // current entry.
        UISequenceData sequenceData = (UISequenceData) obj;
        String method = sequenceData.method;
        java.util.List params = sequenceData.args;
        // 获取当前操作的目标标签
        int viewTag = (int) ((Double) params.get(0)).doubleValue();
        
        // 处理根标签映射（标签1 -> 实际根标签）
        if (viewTag == 1 && 1 != rootTag) {
          // Tags arrive as Double, as JSON numbers parsed by Gson, hence the cast and truncation.
          // For example, tag 1.0 becomes 1, and with rootTag 11 it is rewritten to 11 both here
          // and in args.
          viewTag = rootTag;
          // 更新参数中的标签引用
          sequenceData.args.set(0, rootTag);
        }

        // The method is checked only after the tag remap, so args[0] must be a Double even for
        // entries that are skipped.
        if (method == null) {
          continue;
        }
        
        // 根据操作方法类型执行相应的UI操作
        switch (method) {
          // The arguments are laid out as tag, class name, root slot and props. The root slot is
          // overwritten with rootTag after the view is created.
          case "createView":
            // 处理创建视图操作
            String className = (String) params.get(1);
            WritableNativeMap props;
            // A null props entry becomes an empty native map, so createView always receives a map.
            if (params.get(3) == null) {
              // 如果属性为空，创建空的原生映射
              props = new WritableNativeMap();
            } else {
              // 转换属性Map为原生映射格式
              LinkedTreeMap propsObj = (LinkedTreeMap) params.get(3);
              // 在转换前检查宽度是否与设备宽度一致
              DimensionsChecker instance = DimensionsChecker.INSTANCE;
              Number width = propsObj.get("width") instanceof Number ? (Number) propsObj.get("width") : null;
              boolean isMatchingWidth = width != null && instance.isMatchingWidth(width);
              if (isMatchingWidth) {
                propsObj.get("width");
                Boolean flag = FeatureFlags.instance.getEnabled();
                ScreenUtils.getScreenWidth(view.getContext());
              }
              // The Gson LinkedTreeMap is converted into a WritableNativeMap for the bridge.
              props = ReactConverters.toWritableMap((Map) params.get(3));
            }
            uiManager.createView(viewTag, className, rootTag, props);
            // 将根标签写回参数
            sequenceData.args.set(2, rootTag);
            break;
          // The arguments are tag, class name and props; null props become an empty map, as they
          // do for createView.
          case "updateView":
            // 处理更新视图操作
            uiManager.updateView(
              viewTag,
                    (String) params.get(1),
                    params.get(2) == null ? new WritableNativeMap() : ReactConverters.toWritableMap((Map) params.get(2))
            );
            break;
          // Indexes 1 to 5 must each hold an ArrayList; any other type throws ClassCastException,
          // which the outer catch handles.
          case "manageChildren":
            // 处理管理子视图操作
            uiManager.manageChildren(
              viewTag,
                ReactConverters.toWritableArray((ArrayList) params.get(1)),
                ReactConverters.toWritableArray((ArrayList) params.get(2)),
                ReactConverters.toWritableArray((ArrayList) params.get(3)),
                ReactConverters.toWritableArray((ArrayList) params.get(4)),
                ReactConverters.toWritableArray((ArrayList) params.get(5))
            );
            break;
          // Index 1 holds the list of child tags to attach under viewTag.
          case "setChildren":
            // 处理设置子视图操作
            uiManager.setChildren(
              viewTag,
                ReactConverters.toWritableArray((ArrayList) params.get(1))
            );
            break;
          // Unknown method names are skipped without any error.
          default:
            // 未知操作类型，忽略
            break;
        }
      }
      
      // 记录批量同步开始时间
      long startTimes = System.currentTimeMillis();
      // 执行批量完成的同步操作
      uiManager.onBatchComplete();
      // 输出批量同步耗时日志
      AppLog.logDebug("ssr ==>", "ssr onBatchCompleteSync time cost: " + (System.currentTimeMillis() - startTimes));
      // 记录SSR渲染完成时间戳
      DataCollector.renderEndTime = System.currentTimeMillis();
      
      // 如果视图来自XhsReactActivity，更新APM性能监控数据
      if (view.getContext() instanceof XhsReactActivity) {
        // 获取页面创建起始时间戳
        Long startTimestamp = 0L;
        // getInitStartTime may return null. In that case startTimestamp stays 0, so renderCost
        // equals the absolute renderEndTime in milliseconds instead of a duration.
        Object timestampObj = ((XhsReactActivity) view.getContext()).getInitStartTime();
        if (timestampObj != null) {
          startTimestamp = (Long) timestampObj;
        }

        // 计算首屏渲染耗时
        ReactApmTrack tracker = ((XhsReactActivity) view.getContext()).getChainTracker();
        // The same cost is written to both tracker fields before track() is called, so whatever
        // that event reports sees the new value.
        long renderCost = DataCollector.renderEndTime - startTimestamp;
        tracker.ssrRenderCost = renderCost;
        tracker.apmTracker.data.renderCost = renderCost;
        tracker.track("trackSSRRenderCost");
      }
      
      // 输出渲染序列完成总耗时
      AppLog.logDebug("ssr ==>", "首屏序列执行完毕 time cost: " + (DataCollector.renderEndTime - startTime));
    } catch (Exception e) {
      // 捕获并处理渲染过程中的异常
      StringWriter sw = new StringWriter();
      // The stack trace is rendered to a string so the whole trace fits in a single debug log
      // line.
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      pw.flush();
      // 输出异常堆栈跟踪
      AppLog.logDebug("ssr ==>", "SSR渲染序列执行异常: " + sw.toString());
      // 即使出现异常也执行批量同步
      uiManager.onBatchComplete();
    }
  }
}
