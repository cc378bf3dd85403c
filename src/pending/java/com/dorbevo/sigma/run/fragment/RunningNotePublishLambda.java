/*
 * Drives the publish screen of a RunningNotePublishFragment from a RunningNoteState. Rendering
 * does several things: it toggles the loading dialog and syncs title, content and emoji text. It
 * lifts the emoji bar by the keyboard and navigation bar heights, and dims and disables the card
 * and publish controls while the keyboard is up. It allows publishing only with a non-empty title,
 * and formats distance, duration, pace, cadence, calories, and heart rate or ascent. The other
 * path copies the note's session, text and emoji into MemoryStampPageArgs and shows a
 * MemoryStampSlideFragment on the child fragment manager.
 */
package com.dorbevo.sigma.run.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.log.AppLog;
import app.resources.LanguageManager;
import app.widget.LoadingDialog;
import com.blankj.utilcode.util.SpanUtils;
import com.sellafen.slytherin.biz_common.router.args.MemoryStampPageArgs;
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.notification.RunUiHooks;
import com.dorbevo.sigma.run.state.RunningNoteState;
import com.lorvodex.v8runtime.utils.MiscUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import me.simple.fwtv.FontWeightTextView;

/**
 * Handles two fragment callbacks, chosen by action. Action 0 renders a RunningNoteState onto the
 * publish screen. Any other value opens the memory stamp sheet. Both paths return Unit.
 */
// Left out: written for an older fragment_running_note_publish; FragmentRunningNotePublishBinding has no shoesPickerDialog/etTitle/inputContent/rlEmoji/cardPanel, and RunningNotePublishFragment.kt wires its own listeners.
public final class RunningNotePublishLambda implements Function1 {
    public final int action;
    public final RunningNotePublishFragment fragment;

    public RunningNotePublishLambda(RunningNotePublishFragment runningNotePublishFragment, int i) {
        this.action = i;
        this.fragment = runningNotePublishFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.action;
        RunningNotePublishFragment runningNotePublishFragment = this.fragment;
        switch (i) {
            case 0:
                RunningNoteState state = (RunningNoteState) obj;
                // The LoadingDialog held in shoesPickerDialog is shown only while publishAsync is
                // Loading. Every other value dismisses it, so each render leaves the dialog in a
                // settled state.
                if (state.getPublishAsync() instanceof com.airbnb.mvrx.Loading) {
                    LoadingDialog loadingDialog = (LoadingDialog) runningNotePublishFragment.shoesPickerDialog.getValue();
                    loadingDialog.show();
                } else {
                    ((LoadingDialog) runningNotePublishFragment.shoesPickerDialog.getValue()).dismiss();
                }
                runningNotePublishFragment.getViewBinding20().tvEmojiText.setText(state.getEmojiText());
                MiscUtils.setContentTextIfChanged(runningNotePublishFragment.getViewBinding20().etTitle, state.getTitle());
                MiscUtils.setContentTextIfChanged(runningNotePublishFragment.getViewBinding20().inputContent, state.getContent());
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) runningNotePublishFragment.getViewBinding20().rlEmoji.getLayoutParams();
                // The margin is reset to the keyboard height on every render, so the navigation
                // bar height added below does not build up across renders.
                marginLayoutParams.bottomMargin = state.getKeyboardHeight();
                FragmentActivity requireActivity = runningNotePublishFragment.requireActivity();
                // The bar height is added only when a bar exists, sits at the bottom and reports a
                // positive height. For example, a keyboard of 800 px plus a bar of 126 px gives a
                // margin of 926.
                if (com.gyf.immersionbar.ImmersionBar.hasNavigationBar(requireActivity)) {
                    FragmentActivity requireActivity2 = runningNotePublishFragment.requireActivity();
                    if (com.gyf.immersionbar.ImmersionBar.isNavigationAtBottom(requireActivity2)) {
                        FragmentActivity requireActivity3 = runningNotePublishFragment.requireActivity();
                        int i2 = com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(requireActivity3);
                        if (i2 > 0) {
                            marginLayoutParams.bottomMargin += i2;
                        }
                    }
                }
                // setLayoutParams applies the edited margin; changing the params object alone does
                // not trigger a new layout.
                runningNotePublishFragment.getViewBinding20().rlEmoji.setLayoutParams(marginLayoutParams);
                // 0 is VISIBLE and 4 is INVISIBLE, so the hidden emoji bar still keeps its space.
                runningNotePublishFragment.getViewBinding20().rlEmoji.setVisibility(state.getKeyboardShow() ? 0 : 4);
                if (state.getKeyboardShow()) {
                    FontWeightTextView countView = runningNotePublishFragment.getViewBinding20().tvWordCount;
                    SpanUtils spanUtils = SpanUtils.with(countView);
                    // The counter is built as the count followed by "/max". For example, 12 words
                    // with a limit of 500 reads "12/500". create() sets the built text on the view.
                    spanUtils.append(String.valueOf(state.getWordsCount()));
                    // The grey colour applies to the count span only; the "/max" text appended
                    // after it keeps the view's default colour.
                    spanUtils.setForegroundColor(Color.parseColor("#6A696B"));
                    spanUtils.append("/" + runningNotePublishFragment.getViewBinding20().inputContent.getMaxCount());
                    spanUtils.create();
                }
                // While the keyboard shows, the card controls are dimmed to 0.4 and disabled;
                // otherwise they are at full opacity and enabled.
                float f = state.getKeyboardShow() ? 0.4f : 1.0f;
                boolean z = !state.getKeyboardShow();
                AppLog.logDebug(runningNotePublishFragment.getLogTag(), "invalidate - keyboardShow=" + state.getKeyboardShow() + ", cardAlpha=" + f + ", cardClickable=" + z);
                runningNotePublishFragment.getViewBinding20().cardPanel.setAlpha(f);
                runningNotePublishFragment.getViewBinding20().cardPanel.setEnabled(z);
                runningNotePublishFragment.getViewBinding20().cardButton.setEnabled(z);
                runningNotePublishFragment.getViewBinding20().cardLabel.setAlpha(f);
                runningNotePublishFragment.getViewBinding20().cardEntry.setAlpha(f);
                runningNotePublishFragment.getViewBinding20().cardEntry.setEnabled(z);
                runningNotePublishFragment.getViewBinding20().tvPublish.setAlpha(f);
                runningNotePublishFragment.getViewBinding20().tvPublish.setEnabled(z);
                // The title check runs after the keyboard settings, so tvPublish ends up enabled
                // and fully opaque whenever the title is non-empty, even with the keyboard up. For
                // example, with the keyboard shown and the title "Run", its alpha of 0.4 is
                // overwritten with 1.0.
                String title = state.getTitle();
                boolean z2 = title == null || title.length() == 0;
                runningNotePublishFragment.getViewBinding20().tvPublish.setEnabled(!z2);
                runningNotePublishFragment.getViewBinding20().btnPublish.setEnabled(!z2);
                float f2 = !z2 ? 1.0f : 0.4f;
                runningNotePublishFragment.getViewBinding20().tvPublish.setAlpha(f2);
                runningNotePublishFragment.getViewBinding20().btnPublish.setAlpha(f2);
                SportMetricsArgs sportMetricsArgs = state.getSportMetrics();
                TextView tvDistance = runningNotePublishFragment.getViewBinding20().tvDistance;
                int i3 = sportMetricsArgs.getDisplayDistance();
                Integer num = sportMetricsArgs.getMarathonDistance();
                String distanceText;
                // A positive marathon distance takes priority over the display distance. It is
                // divided by 1000 and shown with up to four decimals, so 42195 becomes "42.195".
                if (num != null && num.intValue() > 0) {
                    double d = num.intValue();
                    // Half-marathon distances are shown as exactly 21.0975 km.
                    if (d == 21098.0d || d == 21097.0d) {
                        d = 21097.5d;
                    }
                    // The "#.####" pattern drops trailing zeros, so 10000 shows as "10".
                    distanceText = String.valueOf(new DecimalFormat("#.####").format(d / 1000.0d));
                } else if (i3 >= 0 && i3 >= 0) {
                    int difference = Math.abs(i3 - i3);
                    if (2 <= difference && difference < 51) {
                        distanceText = String.format(Locale.getDefault(), "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(i3 / 1000.0d)}, 1));
                    } else {
                        distanceText = String.format(Locale.getDefault(), "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(i3 / 1000.0d)}, 1));
                    }
                } else if (i3 >= 0 || i3 >= 0) {
                    distanceText = i3 >= 0 ? String.format(Locale.getDefault(), "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(i3 / 1000.0d)}, 1)) : i3 >= 0 ? String.format(Locale.getDefault(), "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(i3 / 1000.0d)}, 1)) : String.format(Locale.getDefault(), "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(i3 / 1000.0d)}, 1));
                } else {
                    distanceText = "-";
                }
                tvDistance.setText(distanceText);
                runningNotePublishFragment.getViewBinding20().tvDuration.setText(RunUiHooks.formatDuration(Integer.valueOf(sportMetricsArgs.getDuration()), false));
                TextView textView2 = runningNotePublishFragment.getViewBinding20().tvPace;
                int i4 = sportMetricsArgs.getAvgSpeed();
                String paceText;
                // The value is split as seconds into minutes and seconds. A negative value shows
                // "-", while 0 or anything above 2400 shows "00'00''". For example, 330 gives
                // "05'30''".
                if (i4 < 0) {
                    paceText = "-";
                } else if (i4 == 0 || i4 > 2400) {
                    paceText = "00'00''";
                } else {
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    paceText = String.format(Locale.US, "%02d'%02d''", Arrays.copyOf(new Object[]{Integer.valueOf(i4 / 60), Integer.valueOf(i4 % 60)}, 2));
                }
                textView2.setText(paceText);
                // A negative cadence or calorie count shows "-"; zero is shown as "0".
                if (sportMetricsArgs.getAvgStepFrequency() < 0) {
                    runningNotePublishFragment.getViewBinding20().tvStepFrequency.setText("-");
                } else {
                    runningNotePublishFragment.getViewBinding20().tvStepFrequency.setText(String.valueOf(sportMetricsArgs.getAvgStepFrequency()));
                }
                if (sportMetricsArgs.getCalories() < 0) {
                    runningNotePublishFragment.getViewBinding20().tvCalories.setText("-");
                } else {
                    runningNotePublishFragment.getViewBinding20().tvCalories.setText(String.valueOf(sportMetricsArgs.getCalories()));
                }
                // The extra slot shows the average heart rate when it is above 0 and the total
                // ascent otherwise, where a negative ascent shows "-". The label text is switched
                // to match.
                if (sportMetricsArgs.getAvgHeartRate() > 0) {
                    runningNotePublishFragment.getViewBinding20().tvExtraMetric.setText(String.valueOf(sportMetricsArgs.getAvgHeartRate()));
                    runningNotePublishFragment.getViewBinding20().tvExtraMetricLabel.setText(LanguageManager.getLocalizedString(R.string.stats_avgHeartRate));
                } else {
                    if (sportMetricsArgs.getTotalAscent() < 0) {
                        runningNotePublishFragment.getViewBinding20().tvExtraMetric.setText("-");
                    } else {
                        runningNotePublishFragment.getViewBinding20().tvExtraMetric.setText(String.valueOf(sportMetricsArgs.getTotalAscent()));
                    }
                    runningNotePublishFragment.getViewBinding20().tvExtraMetricLabel.setText(LanguageManager.getLocalizedString(R.string.stats_elevationGain));
                }
                return Unit.INSTANCE;
            default:
                RunningNoteState state2 = (RunningNoteState) obj;
                MemoryStampSlideFragment.Companion.getClass();
                MemoryStampSlideFragment memoryStampSlideFragment = new MemoryStampSlideFragment();
                Bundle bundle = new Bundle();
                // A null session, title, content, emoji unicode or emoji text becomes an empty
                // string, so MemoryStampPageArgs receives no null for them.
                String sessionId = state2.getSessionId();
                if (sessionId == null) {
                    sessionId = "";
                }
                String title2 = state2.getTitle();
                if (title2 == null) {
                    title2 = "";
                }
                String content = state2.getContent();
                if (content == null) {
                    content = "";
                }
                String emojiUnicode = state2.getEmojiUnicode();
                if (emojiUnicode == null) {
                    emojiUnicode = "";
                }
                String emojiText = state2.getEmojiText();
                // "mavericks:arg" is the key Mavericks reads fragment arguments from, so the slide
                // fragment can read these page args through its args delegate.
                bundle.putParcelable("mavericks:arg", new MemoryStampPageArgs(sessionId, title2, content, emojiUnicode, emojiText != null ? emojiText : "", 1));
                memoryStampSlideFragment.setArguments(bundle);
                // The sheet is shown on the child fragment manager, so it is tied to this
                // fragment, under the tag MemoryStampSlideFragment.
                memoryStampSlideFragment.show(runningNotePublishFragment.getChildFragmentManager(), "MemoryStampSlideFragment");
                return Unit.INSTANCE;
        }
    }
}
