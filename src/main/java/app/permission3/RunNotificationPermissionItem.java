/*
 * Decides when to ask for the notification permission for runs, keeping two values in the
 * run_notification_permission_guide store: a denied-once flag and the time the guide was last
 * shown. recordDenial and resetDenial set the flag, and recordShownTime stamps the time.
 * shouldRequest combines both with the seven-day cooldown before deferring to
 * CoroutineUtils.isAllowed. The cooldown starts only after recordShownTime has run; with no stored
 * time it counts as over.
 */
package app.permission3;

import com.hjq.permissions.permission.base.IPermission;

import com.hjq.permissions.permission.PermissionLists;
import utils.CoroutineUtils;
import app.storage.KeyValueStore;

public final class RunNotificationPermissionItem implements PermissionItem {
    public final String name = "RUN";
    public final int requestCode = 7;
    /**
     * Days to wait after the guide was last shown once a denial is recorded; zero or less turns
     * the wait off.
     */
    public final int cooldownDays = 7; 

    private static final String PREF_KEY_DENIED_ONCE = "notification_permission_denied_once";
    private static final String PREF_KEY_LAST_SHOWN_TIME = "notification_permission_guide_last_shown_time";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void resetDenial() {
        KeyValueStore.create("run_notification_permission_guide")
            .putBoolean(PREF_KEY_DENIED_ONCE, false);
    }

    @Override
    public void recordDenial() {
        KeyValueStore.create("run_notification_permission_guide")
            .putBoolean(PREF_KEY_DENIED_ONCE, true);
    }

    /**
     * Not denied yet: request. Denied and still inside the cooldown: don't request. Only after
     * the cooldown ends does the limiter decide, using requestCode as its day interval.
     */
    @Override
    public boolean shouldRequest() {
        KeyValueStore sp = KeyValueStore.create("run_notification_permission_guide");
        boolean denied = sp.getBoolean(PREF_KEY_DENIED_ONCE, false);
        
        if (!denied) {
            return true; 
        }
        
        boolean cooldownOver = true;
        if (cooldownDays > 0) {
            long lastShownTime = sp.getLong(PREF_KEY_LAST_SHOWN_TIME, 0);
            if (lastShownTime != 0) {
                // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The cast to long comes first, so the
                // product is computed in long.
                long cooldownMs = (long) cooldownDays * 24 * 60 * 60 * 1000;
                // If the clock is moved back before lastShownTime, the gap is negative and the
                // cooldown keeps running.
                cooldownOver = (System.currentTimeMillis() - lastShownTime) >= cooldownMs;
            }
        }

        // Still inside the cooldown window after the guide was last shown
        if (!cooldownOver) {
            return false;
        }
        
        return CoroutineUtils.isAllowed(new IPermission[]{PermissionLists.notification()}, name, requestCode);
    }

    @Override
    public boolean isCooldownOver() {
        // Same test as in shouldRequest but without the denied check; a time that was never
        // stamped counts as over.
        if (cooldownDays <= 0) {
            return true;
        }
        KeyValueStore sp = KeyValueStore.create("run_notification_permission_guide");
        long lastShownTime = sp.getLong(PREF_KEY_LAST_SHOWN_TIME, 0);
        if (lastShownTime != 0) {
            long cooldownMs = (long) cooldownDays * 24 * 60 * 60 * 1000;
            return (System.currentTimeMillis() - lastShownTime) >= cooldownMs;
        }
        return true;
    }

    @Override
    public boolean wasDeniedOnce() {
        return KeyValueStore.create("run_notification_permission_guide")
            .getBoolean(PREF_KEY_DENIED_ONCE, false);
    }

    /**
     * Has to be called whenever the guide is shown, otherwise no cooldown ever applies.
     */
    public void recordShownTime() {
        KeyValueStore.create("run_notification_permission_guide")
            .putLong(PREF_KEY_LAST_SHOWN_TIME, System.currentTimeMillis());
    }
}
