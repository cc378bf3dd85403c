/*
 * Each stage logs under the TrainingPlanEventBus tag. A missing value drops the event with a
 * warning, a null result from parseEvent is also only warned about, and any Throwable thrown
 * inside the try is logged as an error instead of reaching the caller.
 */
package app.trainingplan;

import app.download7.BridgeEventListener;
import app.log.AppLog;

import com.blankj.utilcode.util.GsonUtils;
import com.sellafen.slytherin.biz_common.bean.RNCrossPlatformParams;
import com.sellafen.slytherin.biz_common.bean.Value;

import kotlin.Unit;

/**
 * 跨平台事件接收器。
 *
 * 只负责：rawParams -> RNCrossPlatformParams -> Value -> TrainingPlanEvent -> post
 */
public final class CrossPlatformEventListener implements BridgeEventListener {
  @Override
  public final void onEvent2(String params) {
    // This call sits before the try, so an exception here, such as concat on a null params, is not
    // caught by the handler below.
    AppLog.logInfo(
        "TrainingPlanEventBus",
        "[XhsCPEventBridge] onCrossPlatformEvent raw params=".concat(params)
    );

    Object obj;
    try {
      final RNCrossPlatformParams rnParams =
        GsonUtils.fromJson(params, RNCrossPlatformParams.class);

      final Value value =
        rnParams != null ? rnParams.getValue() : null;

      // Covers both a null result from GsonUtils and a payload whose value is absent; in either
      // case nothing is posted.
      if (value == null) {
        AppLog.logWarn(
            "TrainingPlanEventBus",
            "[XhsCPEventBridge] rnParams.value is null, drop. params=".concat(params)
        );
        return;
      }

      AppLog.logInfo(
          "TrainingPlanEventBus",
          "[XhsCPEventBridge] parsed eventKey=" + value.getEventKey() +
              " data=" + value.getData()
      );

      final TrainingPlanEvent event = TrainingPlanEventBus.INSTANCE.parseEvent(
          value.getEventKey(),
          value.getData()
      );

      if (event == null) {
        AppLog.logWarn(
            "TrainingPlanEventBus",
            "[XhsCPEventBridge] parseEvent returned null. eventKey=" +
                value.getEventKey() + " data=" + value.getData()
        );
      } else {
        AppLog.logInfo(
            "TrainingPlanEventBus",
            "[XhsCPEventBridge] dispatch event=" + event
        );
        TrainingPlanEventBus.post(event);
      }
      // The success path leaves Unit.INSTANCE in obj. A caught Throwable left in obj leads to the
      // error log below.
      obj = Unit.INSTANCE;
    } catch (Throwable e) {
      // Malformed JSON, a failing parseEvent or an exception from post all end up here, so none of
      // them propagates out of onEvent2.
      obj = e;
    }

    Throwable th = obj instanceof Throwable ? (Throwable) obj : null;
    if (th != null) {
      AppLog.logError("TrainingPlanEventBus", "handle RN event failed: ".concat(params), th);
    }
  }
}
