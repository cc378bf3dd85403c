/*
 * An RxJava observer that reacts to an SsrRequestStatus. On success, it attaches the view's root
 * group to UIManagerModule, prepares the view for SSR, looks up the prerendered sequence for
 * bundlePath, and posts a RenderSequenceRunnable to the native modules queue thread. The callback
 * gets (success, isPreload) at most once across onNext, onComplete and onError, with the completed
 * flag as the guard. If the manager, context or module is missing, or the sequence is empty, the
 * code only logs. The reported success comes from the status, not from whether rendering started.
 */
package app.ssr;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.firstscreen.SsrRenderTrackTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.log.AppLog;
import app.lookup.TaskExecutor;
import app.perf.DataCollector;
import app.reactnative3.SsrResultCallback;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.infra.ReactSSRDataManager;
import com.facebook.react.infra.UISequenceData;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.UIManagerModuleFork;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * SSR加载观察者类
 * 
 * <p>用于监听SSR（服务端渲染）请求的结果</p>
 * <p>主要功能包括：</p>
 * <ul>
 *   <li>请求成功时准备根视图并在Native模块队列线程中执行SSR渲染序列</li>
 *   <li>处理请求超时和错误情况</li>
 *   <li>通知调用方请求结果，且只通知一次</li>
 * </ul>
 */
public final class SsrLoadObserver implements Observer<Object> {
  /** SSR资源包的URL或路径 */
  public final String bundlePath;
  /** React Native实例管理器 */
  public final ReactInstanceManager instanceManager;
  /** 回调，用于通知调用方SSR请求结果 */
  public final Function2<Boolean, Boolean, Unit> callback;
  /** React Native视图对象，SSR结果将应用到此视图 */
  public final EvviNiaAbs view;
  /** SSR请求处理是否成功 */
  public boolean success;
  /** 是否为预加载模式的SSR请求 */
  public boolean isPreload;
  /** 是否已通知调用方，防止重复回调 */
  public boolean completed;
  
  /**
   * This is cast to Observer in onNext, so it must implement that interface.
   */
  public final Object subscription;

  /**
   * 构造函数
   * 
   * @param bundlePath SSR资源包路径
   * @param instanceManager React Native实例管理器
   * @param view 目标React Native视图
   * @param callback 回调，用于传递处理结果
   * @param subscription 收到结果后需通知完成的对象
   */
  public SsrLoadObserver(String bundlePath, ReactInstanceManager instanceManager, EvviNiaAbs view, SsrResultCallback callback, Object subscription) {
    // The SsrResultCallback is stored as a Function2 and invoked as (success, isPreload).
    super();
    // The SsrResultCallback is stored as a Function2 and later invoked as (success, isPreload).
    this.bundlePath = bundlePath;
    this.instanceManager = instanceManager;
    this.callback = callback;
    this.view = view;
    this.subscription = subscription;
  }

  /**
   * 收到SSR请求状态时调用
   * 
   * <p>执行步骤：</p>
   * <ol>
   *   <li>更新请求状态标志</li>
   *   <li>请求成功时添加根视图并在Native模块队列线程中执行渲染序列</li>
   *   <li>通知调用方结果并完成订阅</li>
   * </ol>
   * 
   * @param result SSR请求状态对象
   */
  @Override
  public void onNext(Object result) {
    // This cast sits outside the try, so a result of any other type throws out of onNext before
    // the callback runs.
    SsrRequestStatus request = (SsrRequestStatus) result;
    // The flags are stored in fields so that a later onComplete or onError reports the same
    // values; before any onNext, both are false.
    success = request.success;
    isPreload = request.isPreload;
    if (success) {
      // 记录开始处理时间
      long startTime = System.currentTimeMillis();
      try {
        // Each null in this chain only logs a message, and the callback below still fires with
        // success true.
        if (instanceManager != null) {
          // 获取当前React Native上下文
          ReactContext context = instanceManager.getCurrentReactContext();
          if (context != null) {
            UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
            if (uiManager != null) {
              // 添加根视图到原生视图层级
              int rootTag = uiManager.addRootView(this.view.getMView().getRootViewGroup(), new WritableNativeMap(), null);
              // 初始化SSR环境和配置
              this.view.getMView().initSSREnvironment(this.instanceManager.getCurrentReactContext(), Boolean.TRUE);
              this.view.getMView().setRootViewTag(rootTag);
              // The root tag is set on the view before the sequence is looked up, and the id is
              // then set to -1.
              this.view.getMView().setId(-1);
              
              // 获取预渲染序列数据
              ArrayList<UISequenceData> sequenceData = ReactSSRDataManager.getInstance().getSequenceData(this.bundlePath);
              // A null or empty sequence skips rendering; the log message names this as the fall
              // back to CSR.
              if (sequenceData != null && sequenceData.size() > 0) {
                // 设置预渲染数据并映射资源包路径
                UIManagerModuleFork.setPreRenderData(uiManager, sequenceData, rootTag);
                // The pre-render data and the bundle path are registered for rootTag before the
                // runnable that uses that tag is posted.
                UIManagerModuleFork.setBundlePathForRootViewTag(uiManager, rootTag, this.bundlePath);
                
                // 重置渲染完成时间戳
                DataCollector.renderEndTime = -1L;
                // 在Native模块队列线程中执行渲染序列
                ReactContext localContext = instanceManager.getCurrentReactContext();
                // renderEndTime was just reset to -1, which marks rendering as not finished until
                // the runnable stamps it. If the context is now null, nothing is posted.
                if (localContext != null) {
                  // Rendering runs later on another thread, so the callback below can fire before
                  // the first screen is drawn.
                  localContext.runOnNativeModulesQueueThread(new RenderSequenceRunnable(startTime, uiManager,
                          sequenceData, view, rootTag));
                }
              } else {
                // 序列数据为空，记录日志
                AppLog.logDebug("ssr ==>", "SSR渲染序列为空,跳过SSR渲染进入CSR");
              }
            } else {
              // UIManagerModule为空，无法进行SSR渲染
              AppLog.logDebug("ssr ==>", "SSR渲染失败 UIManagerModule is null");
            }
          } else {
            // React上下文为空，无法进行SSR渲染
            AppLog.logDebug("ssr ==>", "SSR渲染失败 UIManagerModule is null");
          }
        } else {
          // 实例管理器为空，无法进行SSR渲染
          AppLog.logDebug("ssr ==>", "SSR渲染失败 UIManagerModule is null");
        }
      } catch (Exception ex) {
        // 捕获并记录处理过程中的异常
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        // A failure during setup is only logged; success stays true and is still reported.
        AppLog.logDebug("ssr ==>", "拦截加载首屏异常 e: " + sw.toString());
      }
    }

    // 如果尚未通知，触发回调
    if (!this.completed) {
      Boolean successObj = Boolean.valueOf(success);
      Boolean isPreloadObj = Boolean.valueOf(isPreload);
      callback.invoke(successObj, isPreloadObj);
      // completed is set only after invoke returns. The subscription is then completed on every
      // onNext, whether or not this observer had already reported.
      completed = true;
    }

    ((Observer) this.subscription).onComplete();
  }

  /**
   * 订阅开始时调用，不做处理
   * 
   * @param cancelToken 用于取消订阅的令牌
   */
  @Override
  public void onSubscribe(Disposable cancelToken) {
  }

  /**
   * 订阅完成时调用
   * 
   * <p>如果尚未通知调用方，则触发回调</p>
   */
  @Override
  public void onComplete() {
    // 如果尚未通知，触发回调
    if (!this.completed) {
      Boolean successObj = Boolean.valueOf(this.success);
      Boolean isPreloadObj = Boolean.valueOf(this.isPreload);
      // If the stream ends without any onNext, this reports (false, false).
      callback.invoke(successObj, isPreloadObj);
      completed = true;
    }
  }

  /**
   * 处理订阅错误
   * 
   * <p>当SSR请求超时或发生错误时调用</p>
   * <p>记录错误日志并触发跟踪任务，然后通知调用方</p>
   * 
   * @param th 包含错误信息的异常对象
   */
  @Override
  public void onError(Throwable th) {
    // 记录请求超时错误日志
    AppLog.logDebug("ssr ==>", "SSR请求超时自动降级CSR");
    // 执行SSR渲染跟踪任务，标记请求失败
    TaskExecutor.execute(new SsrRenderTrackTask("请求超时", false, true));
    // 如果尚未通知，触发回调
    if (!this.completed) {
      Boolean successObj = Boolean.valueOf(this.success);
      Boolean isPreloadObj = Boolean.valueOf(this.isPreload);
      callback.invoke(successObj, isPreloadObj);
      // The tracking task runs on every error, even when the callback has already fired; a timeout
      // before onNext reports (false, false).
      completed = true;
    }
  }
}
