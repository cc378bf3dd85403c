/*
 * Runs one of three two-argument callbacks, chosen by kind when the object is built. Kind 0 sends
 * a retry-sport-summary event through the AI message holder's action callback. Kind 1 adds a map
 * state listener to the delegate's countryPolygons list. Any other kind turns a tap point into a
 * camera focus-and-metering request on the fragment's preview. Every branch returns Unit.INSTANCE.
 */
package app.actions;

import androidx.camera.core.Camera;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.view.PreviewView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;

import app.log.AppLog;
import app.map.polygon.MapDelegate;
import map.model.XYMapStateListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionDispatcher implements Function2 {
    /**
     * kind picks the branch in invoke, and target is cast to the type that branch expects, so a
     * kind paired with the wrong target throws ClassCastException only when invoked.
     */
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                AiMessageItemBinder.ViewHolder holder = (AiMessageItemBinder.ViewHolder) target;
                String text = (String) o;
                // Both arguments are passed on unchanged inside the event; the callback is not
                // called here.
                Function1 callback = (Function1) o2;
                holder.onAction.invoke(new com.dorbevo.sigma.chat.binder.ChatEvent.RetrySportSummary(text, callback));
                return Unit.INSTANCE;
            }
            case 1: {
                MapDelegate delegate = (MapDelegate) target;
                XYMapStateListener listener = (XYMapStateListener) o;
                // Values above 500 go to the head of the list and the rest are appended, e.g. 501
                // is inserted at index 0 while 500 goes to the end; a null Integer throws on
                // unboxing.
                if (((Integer) o2).intValue() > 500) {
                    ((ArrayList) delegate.countryPolygons).add(0, listener);
                } else {
                    ((ArrayList) delegate.countryPolygons).add(listener);
                }
                return Unit.INSTANCE;
            }
            default: {
                RunCameraFragment runCameraFragment = (RunCameraFragment) target;
                // 解析坐标
                float focusX = (Float) o;
                // Both arguments are unboxed, so they must be non-null Floats; they are treated as
                // PreviewView coordinates because the point factory below comes from that view.
                float focusY = (Float) o2;
                AppLog.logDebug("RunCameraFragment",
                        "点击对焦: (" + focusX + ", " + focusY + ")");
                // 检查 Fragment 状态
                if (!runCameraFragment.isAdded() || runCameraFragment.isDetached()) {
                    AppLog.logWarn("RunCameraFragment", "Fragment未附加，跳过对焦");
                    return Unit.INSTANCE;
                }
                try {
                    PreviewView previewView = runCameraFragment.previewContainer.getPreviewView();

                    Camera camera = runCameraFragment.getCameraManager().getCamera();
                    // The camera stays null until the camera manager has bound one, and a tap in
                    // that window only logs a warning.
                    if (camera == null) {
                        AppLog.logWarn("RunCameraFragment", "相机不可用");
                        return Unit.INSTANCE;
                    }

                    // 1. 创建测光点 (使用 PreviewView 的工厂)
                    MeteringPointFactory factory = previewView.getMeteringPointFactory();
                    MeteringPoint point = factory.createPoint(focusX, focusY);

                    // 2. 构建对焦指令
                    FocusMeteringAction action = new FocusMeteringAction.Builder(point)
                            .build();

                    // 3. 执行对焦
                    ListenableFuture<FocusMeteringResult> future = camera.getCameraControl().startFocusAndMetering(action);
                    // The listener runs on the camera manager's executor once the focus future
                    // completes, whether it succeeds or fails.
                    future.addListener(new androidx.activity.TargetActionTask(future, 15), runCameraFragment.getCameraManager().getExecutor());
                } catch (Exception e) {
                    // Any exception from reading the preview, building the point or starting focus
                    // is logged here and not rethrown, so invoke still returns Unit.
                    AppLog.logError("RunCameraFragment", "对焦失败", e);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The argument order is (target, kind), the reverse of BindingCallback's (kind, target,
     * extra).
     */
    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
