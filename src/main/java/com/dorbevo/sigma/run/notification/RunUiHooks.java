/*
 * Collects static text formatters for run durations, paces, distances and target labels, and
 * implements LoadCallback and TaskMonitor hooks whose lifecycle callbacks have no effect, while
 * the clock, build type and context name methods return real values.
 */
package com.dorbevo.sigma.run.notification;

import app.discover.LoadCallback;
import com.dorbevo.sigma.run.R;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;

public final class RunUiHooks implements LoadCallback, taskmonitor.TaskMonitor {
    /**
     * Splits a second count into hours, minutes and seconds, so 3725 gives 1, 2 and 5. Negative
     * input yields "-", and zero yields an empty string when labels are shown or 00:00 otherwise;
     * longValue drops any fraction.
     */
    public static String formatDuration(Number seconds, boolean showLabels) {
        long sec = seconds.longValue();
        if (sec < 0) {
            return "-";
        }
        if (sec == 0) {
            return showLabels ? "" : "00:00";
        }

        long hours = sec / 3600;
        long remaining = sec % 3600;
        long minutes = remaining / 60;
        sec = sec % 60;

        Object[] args;
        String pattern;
        // All three fields are passed when labels are requested or the time reaches an hour;
        // otherwise only minutes and seconds are passed.
        if (showLabels || hours > 0) {
            args = new Object[]{hours, minutes, sec};
            pattern = "";
        } else {
            args = new Object[]{minutes, sec};
            pattern = "";
        }
        return String.format(Locale.getDefault(), pattern, Arrays.copyOf(args, args.length));
    }

    /**
     * Splits a pace in whole seconds into minutes and seconds, so 330 gives 5 and 30. Paces of
     * zero or less, or above 2400 seconds, give a zeroed placeholder, which is longer in the
     * extended form.
     */
    public static String formatPace(Number paceSeconds, boolean extended) {
        int total = paceSeconds.intValue();
        if (total <= 0 || total > 2400) {
            return extended ? "00'00''" : "0'00''";
        }
        int minutes = total / 60;
        int seconds = total % 60;
        String pattern = extended ? "" : "";
        return String.format(Locale.getDefault(), pattern.concat(""), Arrays.copyOf(new Object[]{minutes, seconds}, 2));
    }

    public static String formatDistance(BigDecimal distance, Function1 localize) {
        // Rounds half-up to one decimal and strips trailing zeros: 5.25 becomes "5.3", 5.04
        // becomes "5" and 10.0 becomes "10", with toPlainString avoiding the 1E+1 notation.
        String rounded = distance.setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        String template = (String) localize.invoke(R.string.post_kilometersKm);
        return StringsKt.replace(template, "{kilometers}", rounded, false);
    }

    public static String formatTargetLabel(String target, Function1 localize) {
        String label = (String) localize.invoke(R.string.run_entry_mode_target_run);
        if (target != null) {
            return label + "" + target;
        }
        return label;
    }

    @Override
    public void onInit() {
        java.util.List<Object> empty = kotlin.collections.CollectionsKt.emptyList();
    }

    @Override
    public void onStart() {
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public String buildType() {
        return app.bridge.util.DebugFlags.getBuildType();
    }

    @Override
    public String contextName() {
        return getClass().getSimpleName();
    }
}
