/*
 * Bundles several unrelated deferred actions into one Function0, picking the branch by kind and
 * casting target, data and extra to the types that branch expects. Branch 0 captures the activity
 * window at half scale and blurs it with RenderScript. It then attaches the bitmap to a new
 * dialog, shows the dialog and reports an impression. The other branches report a card exposure,
 * open notification settings and watch for the return, restart a city-level polygon fade, or
 * forward track statistics to a listener. A kind paired with mismatched argument types fails in
 * the casts with ClassCastException.
 */
package app.chat.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import app.download5.DispatchAction;
import chattrack.ChatTrackPoint;
import app.log.AppLog;
import app.map.polygon.CaptureMode;
import app.map.polygon.MapDelegate;
import app.dispatch3.NotificationPermTracker;
import app.dispatch3.TriggerScene;
import app.plan.TrainingDay;
import app.track2.PointTrack;
import app.track2.TrackSink;
import app.callaren.RegionLevel;
import settings.SystemSettings;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.zalnoren.proto.EventType;
import redmap.track.core.TrackStats;

import kotlin.reflect.KProperty;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda;
import com.sellafen.slytherin.biz_common.permissions.SettingPageReturnObserver;
import com.dorbevo.sigma.chat.binder.ChatEvent;
import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayNormalCardView;
import com.dorbevo.sigma.run.activity.StartRunActivity;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Map;

/**
 * 按 kind 分发的无参动作：
 * 0：截取窗口并模糊后弹出 BlurInfoDialogFragment，并上报曝光；
 * 1：上报绑定记录卡片曝光；
 * 2：上报通知引导，打开系统通知设置并监听从设置页返回；
 * 3：清空 MapDelegate 的待执行动作后按城市级别发起请求；
 * 其他 kind：把轨迹统计交给 PointTrack 的监听方，没有监听方时记录错误。
 */
public final class MixedUiAction implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Selects the branch in invoke; the three Object fields are read differently by each branch.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object extra;

    public MixedUiAction(int kind, Object target, Object data, Object extra) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Convenience constructor for branch 2: scene, activity and source become target, data and
     * extra.
     */
    public MixedUiAction(TriggerScene triggerScene, StartRunActivity activity, String source) {
        this(2, triggerScene, activity, source);
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final ChatFragment fragment = (ChatFragment) target;
                ChatEvent event = (ChatEvent) data;
                final String blurDialogContent = (String) extra;
                ChatFragment.Companion launcher = ChatFragment.Companion;
                Activity activity = fragment.getActivity();
                // A null activity, window or decor view ends the branch silently, with no dialog
                // shown and no event reported.
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            FragmentManager fragmentManager = fragment.getParentFragmentManager();
                            // The cast assumes the event is a keyword click; any other ChatEvent
                            // subtype throws here.
                            String keyword = ((ChatEvent.KeywordClick) event).getKeyword();
                            // The dismiss callback is built on the fragment with code 2 and
                            // attached to the dialog before it is shown.
                            CollectionLambda onDismiss = new CollectionLambda(fragment, 2);
                            BlurInfoDialogFragment topDialog = new BlurInfoDialogFragment();
                            Bundle topDialogArgs = new Bundle();
                            topDialogArgs.putString("arg_title", keyword);
                            topDialogArgs.putString("arg_content", blurDialogContent);
                            topDialog.setArguments(topDialogArgs);
                            topDialog.setOnDismiss((kotlin.jvm.functions.Function1) onDismiss);

                            // A skipped or failed capture leaves the bitmap null, and the dialog
                            // is still shown, just without the blurred image.
                            Bitmap blurredBitmap;
                            try {
                                int captureWidth = decorView.getWidth();
                                int captureHeight = decorView.getHeight();
                                AppLog.logDebug("Sig-Dlg-BlurInfo", "captureAndBlur: source view size=" + captureWidth + "x" + captureHeight);
                                // Bitmap.createBitmap rejects zero sizes, so a decor view that has
                                // not been laid out yields no blur instead of an exception.
                                if (captureWidth <= 0 || captureHeight <= 0) {
                                    blurredBitmap = null;
                                } else {
                                    // Captures at half resolution to cut memory and blur cost. For
                                    // example, 1080x2340 becomes 540x1170; the floor of 1 keeps a
                                    // 1px-wide view valid.
                                    int scaledW = (int) (captureWidth * 0.5f);
                                    if (scaledW < 1) {
                                        scaledW = 1;
                                    }
                                    int scaledH = (int) (captureHeight * 0.5f);
                                    if (scaledH < 1) {
                                        scaledH = 1;
                                    }
                                    AppLog.logDebug("Sig-Dlg-BlurInfo", "captureAndBlur: scaled size=" + scaledW + "x" + scaledH);

                                    Bitmap src = Bitmap.createBitmap(scaledW, scaledH, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(src);
                                    // Scaling the canvas by the same 0.5 lets the full-size view
                                    // draw into the half-size bitmap.
                                    canvas.scale(0.5f, 0.5f);
                                    decorView.draw(canvas);

                                    Context dialogContext = topDialog.getContext();
                                    Context renderContext = dialogContext;
                                    // The new dialog is not attached yet, so its context is null
                                    // here and the application context of the decor view is used
                                    // instead.
                                    if (dialogContext == null) {
                                        renderContext = decorView.getContext().getApplicationContext();
                                    }

                                    RenderScript rs = RenderScript.create(renderContext);
                                    Allocation input = Allocation.createFromBitmap(rs, src);
                                    Allocation output = Allocation.createTyped(rs, input.getType());
                                    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                                    // coerceIn keeps the radius within 0..25, the range
                                    // ScriptIntrinsicBlur accepts; with 25 as input the result is
                                    // 25, the strongest blur.
                                    blur.setRadius(kotlin.ranges.RangesKt.coerceIn(25.0f, 0.0f, 25.0f));
                                    blur.setInput(input);
                                    blur.forEach(output);
                                    // Writes the blurred pixels back into the source bitmap, so a
                                    // single bitmap is handed to the dialog.
                                    output.copyTo(src);
                                    // Each RenderScript object created above is destroyed here,
                                    // releasing its native resources once the pixels are copied
                                    // out.
                                    blur.destroy();
                                    input.destroy();
                                    output.destroy();
                                    rs.destroy();

                                    AppLog.logDebug("Sig-Dlg-BlurInfo", "captureAndBlur: blur done, bitmap=" + src.getWidth() + "x" + src.getHeight());
                                    blurredBitmap = src;
                                }
                            } catch (Exception e) {
                                AppLog.logError("Sig-Dlg-BlurInfo", "captureAndBlur failed", e);
                                blurredBitmap = null;
                            }

                            topDialog.setBlurredBitmap(blurredBitmap);
                            boolean hasBlurred = blurredBitmap != null;
                            Integer initialW = blurredBitmap != null ? blurredBitmap.getWidth() : null;
                            // The log reads the bitmap back from the dialog to show what was
                            // actually stored.
                            Bitmap blurred2 = topDialog.getBlurredBitmap();
                            AppLog.logDebug("Sig-Dlg-BlurInfo", "showWithBlur: blurredBitmap=" + hasBlurred + ", size=" + initialW + "x" + (blurred2 != null ? blurred2.getHeight() : null));
                            // Shown on the parent fragment manager, using the log tag as the
                            // fragment tag.
                            topDialog.show(fragmentManager, "Sig-Dlg-BlurInfo");

                            // The impression is reported after show, and only when every window
                            // check above passed.
                            TrackEvent2.EventBuilder impressionEvent = fragment.getEventHelper().newEventBuilder();
                            impressionEvent.eventId = 98547;
                            impressionEvent.eventName = "Chatbox_explanation_view";
                            impressionEvent.eventType = EventType.IMPRESSION;
                            TrackerFactory.getTracker().report(impressionEvent);
                            AppLog.logInfo("Sig-Event-Helper", "reportSigExplainView");
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                RichContentBlockView blockView = (RichContentBlockView) target;
                TrainingDay trainingDay = (TrainingDay) data;
                TrainingDayNormalCardView cardView = (TrainingDayNormalCardView) extra;
                Map<String, Integer> map = RichContentBlockView.componentHeights;
                // The last argument is true only when the block is not older than one day and the
                // bind button is shown, enabled and clickable. A null training day still reports,
                // with a null day id.
                blockView.trackCardEvent(
                        ChatTrackPoint.BIND_RECORD_EXPOSE,
                        trainingDay,
                        trainingDay != null ? trainingDay.getDayId() : null,
                        null,
                        null,
                        !blockView.isOlderThanOneDay()
                                && cardView.getBindButtonView().isShown()
                                && cardView.getBindButtonView().isEnabled()
                                && cardView.getBindButtonView().isClickable()
                );
                return Unit.INSTANCE;
            }
            case 2: {
                TriggerScene triggerScene = (TriggerScene) target;
                StartRunActivity activity = (StartRunActivity) data;
                String source = (String) extra;
                // Reports the guide event before the app leaves for the system notification
                // settings.
                NotificationPermTracker.trackGuideEnable(triggerScene, source);
                SystemSettings.instance.openAppNotificationSettings(activity);
                // On return from the settings page, a DispatchAction with code 2 runs with the
                // same activity, scene and source.
                SettingPageReturnObserver.INSTANCE.observeSettingReturn(activity, activity, new DispatchAction(2, activity, triggerScene, source));
                return Unit.INSTANCE;
            }
            case 3: {
                MapDelegate delegate = (MapDelegate) target;
                CaptureMode mode = (CaptureMode) data;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) extra;
                // cityFlag is reset to null before the city-level fade starts.
                delegate.cityFlag = null;
                // Passes the current number of city polygons as the count; the cast requires
                // cityPolygons to be an ArrayList.
                delegate.fadeInPolygons(mode, ((ArrayList) delegate.cityPolygons).size(), RegionLevel.CITY, callback);
                return Unit.INSTANCE;
            }
            default: {
                PointTrack pointTrack = (PointTrack) target;
                TrackStats trackStats = (TrackStats) data;
                // Without a listener, the stats are dropped and only an error is logged.
                TrackSink trackSink = pointTrack.getListener();
                if (trackSink != null) {
                    trackSink.onTrackStarted(trackStats);
                } else {
                    AppLog.logError("TPointTrack", "onEndTrack has no terminal owner");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
