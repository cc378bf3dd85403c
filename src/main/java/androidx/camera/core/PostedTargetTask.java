/*
 * Runs one posted action chosen by mode, using target and three argument slots whose meaning
 * changes per mode. Mode 0 calls ImageCapture.takePicture with the output options, executor and
 * saved-image callback, and mode 1 returns at once. Mode 2 moves a view vertically by a value
 * converted through a BindingX resolution translator. Any other mode builds and shows a two-button
 * dialog on an activity, whose buttons either run a cancel callback or pass a string payload to a
 * confirm callback. Slots filled for the wrong mode fail with ClassCastException only when run.
 */
package androidx.camera.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.ShaderProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.dorbevo.sigma.R;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.concurrent.Executor;

import app.download7.DownloadBridge;
import app.download7.RunCallback;
import app.download7.StringCallback;

import app.dialog.ButtonInfo;
import app.dialog.DialogInfo;
import app.dialog.VerticalButtonDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class PostedTargetTask implements Runnable {
    public final Object target;
    public final int mode;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * The constructor takes target, the three arguments and then mode, which is not the order the
     * fields are declared in.
     */
    public PostedTargetTask(Object target, Object firstArg, Object secondArg, Object thirdArg, int mode) {
        this.mode = mode;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override public final void run() {
        switch (this.mode) {
            case 0:
                // ImageCapture.takePicture's main-thread lambda: the capture is taken on the main thread.
                ((ImageCapture) this.target).takePicture((ImageCapture.OutputFileOptions) this.firstArg, (Executor) this.secondArg,
                        (ImageCapture.OnImageSavedCallback) this.thirdArg);
                return;
            case 1:
                // DefaultSurfaceProcessor's private initGlRenderer lambda: it uses the processor's private renderer, not reachable; the case does nothing.
                return;
            case 2:
                {
                    View view = (View) this.target;
                    // Mode 2 ignores firstArg; secondArg must be a Number and thirdArg the
                    // translator.
                    Object value = this.secondArg;
                    PlatformManager.IDeviceResolutionTranslator translator = (PlatformManager.IDeviceResolutionTranslator) this.thirdArg;
                    // The web-unit value goes through the translator as a double and is narrowed
                    // to float for setTranslationY.
                    view.setTranslationY((float) translator.webToNative(((Number) value).doubleValue()));
                    return;
                }
            default:
                {
                    // target must be an Activity, even though only its Context role is used.
                    Context context = (Activity) this.target;
                    Function0 onCancel = (Function0) this.firstArg;
                    Function1 onConfirm = (Function1) this.secondArg;
                    String payload = (String) this.thirdArg;
                    DownloadBridge downloadBridge = DownloadBridge.INSTANCE;
                    String message = context.getString(R.string.react_bridge_download_use_mobile_net);
                    ButtonInfo[] buttons = new ButtonInfo[2];
                    // Cancel is always the first button and confirm the second, both white;
                    // RunCallback wraps onCancel and StringCallback pairs the payload with
                    // onConfirm.
                    RunCallback cancelCallback = new RunCallback(onCancel);
                    int cancelText = R.string.widgets_dialog_btn_cancel;
                    buttons[0] = new ButtonInfo(cancelText, cancelCallback, Color.WHITE);
                    int okText = R.string.react_bridge_widgets_dialog_btn_ok;
                    StringCallback confirmCallback = new StringCallback(payload, onConfirm);
                    buttons[1] = new ButtonInfo(okText, confirmCallback, Color.WHITE);
                    List buttonList = CollectionsKt.listOf(buttons);
                    DialogInfo dialogInfo = new DialogInfo(View.NO_ID, message, "", buttonList);
                    new VerticalButtonDialog(context, dialogInfo).show();
                    return;
                }
        }
    }
}
