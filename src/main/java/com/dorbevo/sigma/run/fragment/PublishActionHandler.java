/*
 * Runs one of two fragment callbacks, chosen by caseId. Case 0 takes the current RunningNoteState
 * and, unless 15 or more media are already visible, opens MarathonMaterialSelectActivity through
 * the fragment's activity launcher. Any other caseId treats the argument as a
 * ScreenshotTakenEvent. When the event has a path, it updates the scene and dispatches the path to
 * the view model, then runs a state callback against it.
 */
package com.dorbevo.sigma.run.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.dorbevo.sigma.album.api.data.CaptureConfig;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.run.activity.MarathonMaterialSelectActivity;
import com.dorbevo.sigma.run.state.RunningNoteState;

import app.download5.SwitchCallback;
import app.dispatch5.CaseLambda;
import app.event.ScreenshotTakenEvent;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;
import app.photo.PhotoType;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import mvi.AgeSettingStore;

// ===== RunningNotePublishFragment (action handlers) =====
public final class PublishActionHandler implements Function1 {
    // Selects which of the fragment's callbacks this instance runs
    public final int caseId;
    /**
     * Supplies the context, activity launcher, view model and scene setter used by both cases.
     */
    public final RunningNotePublishFragment fragment;

    public PublishActionHandler(RunningNotePublishFragment fragment, int i) {
        this.caseId = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        final RunningNotePublishFragment fragment = this.fragment;
        switch (this.caseId) {
            case 0:
                // The argument type depends on caseId, so a mismatched pairing fails here with
                // ClassCastException.
                final RunningNoteState observed = (RunningNoteState) obj;
                final int size = observed.getVisibleMedias().size();
                Unit res;
                // 15 matches the limit passed into the page config below. For example, 14 visible
                // media still opens the picker, while 15 or more only shows a toast.
                if (size >= 15) {
                    com.hjq.toast.Toaster.show("最多选15张图片");
                    res = Unit.INSTANCE;
                } else {
                    final Bundle extras = new Bundle();
                    CaptureConfig captureConfig = new CaptureConfig(true);
                    // The current count size appears in two positions of the config, next to the
                    // limit of 15 and the "publish_album" key.
                    MaterialSelectPageCfg pageCfg = new MaterialSelectPageCfg("publish_album", null, 15, false, 0, 100.0f, 100.0f, false, null, 1.0f, 1, size, "photo", size, "album", "album", "", extras, captureConfig, "all", null, false);

                    // The Intent carries the page config, the OCCLUSION frame style value and
                    // source type 1. Any result goes to whatever callback activityLauncher was
                    // registered with.
                    final Intent activityResult = new Intent(fragment.getContext(), MarathonMaterialSelectActivity.class);
                    activityResult.putExtra("page_config", pageCfg);
                    activityResult.putExtra("frame_style_type", PhotoType.OCCLUSION.getValue());
                    activityResult.putExtra("source_type", 1);
                    fragment.activityLauncher.launch(activityResult);
                    AppLog.logDebug("run_core", "running_photo 拍照 点击拍照（OCCLUSION样式）");
                    res = Unit.INSTANCE;
                }
                return res;
            default:
                final ScreenshotTakenEvent screenshotTakenEvent = (ScreenshotTakenEvent) obj;
                final String path = screenshotTakenEvent.getPath();
                // An event without a path is ignored entirely, including its scene.
                if (path != null) {
                    final String scene = screenshotTakenEvent.getScene();
                    // A null scene leaves the fragment's current scene in place, while the path is
                    // still processed.
                    if (scene != null) {
                        fragment.setScene(scene);
                    }
                    // The path is dispatched first, and only then does withState run the
                    // SwitchCallback against the view model's state.
                    final AgeSettingStore viewModel = fragment.getViewModel();
                    viewModel.dispatch(new CaseLambda(10, viewModel, path));
                    final AgeSettingStore currentViewModel = fragment.getViewModel();
                    com.airbnb.mvrx.ViewModelStateContainerKt.withState(currentViewModel, new SwitchCallback(currentViewModel, 28));
                }
                return Unit.INSTANCE;
        }
    }
}
