/*
 * Haptic feedback helpers over the platform Vibrator, reached through an application context that
 * is looked up lazily once. getVibrator uses VibratorManager on API 31 and above and the older
 * vibrator service below that. vibrate and vibratePattern check permission and hardware first,
 * then use VibrationEffect from API 26 and the older vibrate calls before that.
 * performHapticFeedback maps each HapticStyle to a fixed pulse or waveform. Every method except
 * getAppContext catches and logs its exceptions, so a failure shows up only as no vibration.
 */
package app.media2;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import app.log.AppLog;
import com.lorvodex.utils.XYUtilsCenter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;

public final class VibrationUtils {
    public static final VibrationUtils INSTANCE = new VibrationUtils();
    /**
     * Resolved on the first getValue, so the application object only has to exist by the first
     * vibration call, not when the class loads.
     */
    public static final Lazy<Context> appContext$delegate;
    private static final String TAG = "VibrationUtils";

    static {
        appContext$delegate = LazyKt.lazy(() -> (Context) XYUtilsCenter.getApplication());
    }

    public static Context getAppContext() {
        return appContext$delegate.getValue();
    }

    public static Vibrator getVibrator() {
        // Stays null when the context or service is missing or has the wrong type; callers treat
        // null as having no vibrator.
        Vibrator vibrator = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Context context = getAppContext();
                // A null context yields null here instead of throwing.
                Object systemService = context != null ? context.getSystemService("vibrator_manager") : null;
                VibratorManager manager = systemService instanceof VibratorManager
                        ? (VibratorManager) systemService : null;
                if (manager != null) {
                    vibrator = manager.getDefaultVibrator();
                }
            } else {
                Context context = getAppContext();
                Object systemService = context != null ? context.getSystemService("vibrator") : null;
                if (systemService instanceof Vibrator) {
                    vibrator = (Vibrator) systemService;
                }
            }
        }
        catch (Exception e) {
            AppLog.logError("VibrationUtils", "\u3010\u9707\u52a8\u3011\u521d\u59cb\u5316\u5931\u8d25: " + e.getMessage());
        }
        return vibrator;
    }

    public static boolean isVibratorAvailable() {
        try {
            Vibrator vibrator = getVibrator();
            if (vibrator == null) return false;
            return vibrator.hasVibrator();
        }
        catch (Exception e) {
            AppLog.logError(TAG, "\u3010\u9707\u52a8\u3011isVibratorAvailable\u5931\u8d25: " + e.getMessage());
            return false;
        }
    }

    public static boolean hasVibrationPermission() {
        try {
            // Below API 33 the permission counts as granted without asking the context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true;
            Context context = getAppContext();
            if (context == null) return false;
            int result = context.checkSelfPermission("android.permission.VIBRATE");
            if (result != 0) return false;
            return true;
        }
        catch (Exception e) {
            AppLog.logError(TAG, "\u3010\u9707\u52a8\u3011hasVibrationPermission\u5931\u8d25: " + e.getMessage());
            // An exception answers true here, so a failed check does not block vibration by
            // itself; isVibratorAvailable still has to pass.
            return true;
        }
    }

    public static void vibrate(int amplitude, long durationMs) {
        try {
            // A zero or negative duration is a no-op.
            if (durationMs <= 0L) return;
            if (getAppContext() == null) return;
            if (!hasVibrationPermission()) return;
            if (!isVibratorAvailable()) return;
            Vibrator vibrator = getVibrator();
            if (vibrator == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasAmplitudeControl = vibrator.hasAmplitudeControl();
                // The amplitude argument only takes effect on devices with amplitude control;
                // other devices get -1.
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, hasAmplitudeControl ? amplitude : -1));
                return;
            }
            // Before API 26 only the duration is used, and the amplitude is dropped.
            vibrator.vibrate(durationMs);
            return;
        }
        catch (Exception e) {
            AppLog.logError(TAG, "\u3010\u9707\u52a8\u3011  \u6267\u884c\u9707\u52a8\u53cd\u9988\u5931\u8d25: " + e.getMessage());
        }
    }

    public static void vibratePattern(VibrationUtils utils, long[] timings, int[] amplitudes) {
        try {
            if (timings.length < 2) return;
            // There is no separate context check here; with no context, isVibratorAvailable
            // returns false and the method stops.
            if (!hasVibrationPermission()) return;
            if (!isVibratorAvailable()) return;
            Vibrator vibrator = getVibrator();
            if (vibrator == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeat index -1 plays the waveform once without looping.
                vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
                return;
            }
            // Before API 26 the amplitudes are dropped and only the timings are used.
            vibrator.vibrate(timings, -1);
            return;
        }
        catch (Exception e) {
            AppLog.logError(TAG, "\u3010\u9707\u52a8\u3011  \u6267\u884c\u9707\u52a8\u53cd\u9988\u5931\u8d25: " + e.getMessage());
        }
    }

    public final void performHapticFeedback(HapticStyle hapticStyle) {
        try {
            // These checks repeat the ones inside vibrate and vibratePattern, so a device that
            // fails them returns before any pattern array is built.
            if (getAppContext() == null) return;
            if (!hasVibrationPermission()) return;
            if (!isVibratorAvailable()) return;
            // A null style throws a NullPointerException at this switch, which the catch below
            // logs.
            switch (hapticStyle) {
                case LIGHT: {
                    vibrate(80, 50L);
                    return;
                }
                case HEAVY: {
                    vibrate(200, 60L);
                    return;
                }
                case MEDIUM: {
                    vibrate(150, 50L);
                    return;
                }
                case RIGID: {
                    // RIGID gives three 10 ms pulses at 180 separated by 5 ms gaps, 40 ms in
                    // total.
                    long[] lArray = new long[]{0L, 10L, 5L, 10L, 5L, 10L};
                    int[] nArray = new int[]{0, 180, 0, 180, 0, 180};
                    vibratePattern(this, lArray, nArray);
                    return;
                }
                case SOFT: {
                    // SOFT gives a 30 ms pulse at 100, a 10 ms gap, then a 20 ms pulse at 80, 60
                    // ms in total.
                    long[] lArray2 = new long[]{0L, 30L, 10L, 20L};
                    int[] nArray2 = new int[]{0, 100, 0, 80};
                    vibratePattern(this, lArray2, nArray2);
                    return;
                }
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        catch (Exception e) {
            AppLog.logError(TAG, "\u3010\u9707\u52a8\u3011  \u6267\u884c\u9707\u52a8\u53cd\u9988\u5931\u8d25: " + e.getMessage());
        }
    }

    public static void cancelVibration() {
        try {
            if (getAppContext() == null) return;
            Vibrator vibrator = getVibrator();
            if (vibrator == null) return;
            // cancel skips the permission and availability checks that vibrate makes.
            vibrator.cancel();
            return;
        }
        catch (Exception e) {
            AppLog.logError(TAG, "\u3010\u9707\u52a8\u3011 cancelVibration\u9988\u5931\u8d25: " + e.getMessage());
        }
    }

    public enum HapticStyle {
        HEAVY("heavy"),
        MEDIUM("medium"),
        LIGHT("light"),
        RIGID("rigid"),
        SOFT("soft");

        /**
         * Backs getEntries with a list built once from values().
         */
        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
        public static final HapticStyleCompanion Companion = new HapticStyleCompanion();
        /**
         * Lower-case text form of each constant, returned by getStyle.
         */
        private final String style;

        HapticStyle(String style) {
            this.style = style;
        }

        public static kotlin.enums.EnumEntries<HapticStyle> getEntries() {
            return $ENTRIES;
        }

        public final String getStyle() {
            return this.style;
        }

        public static final class HapticStyleCompanion {
        }
    }
}
