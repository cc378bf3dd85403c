/*
 * Runnable that applies one deferred action to a held Activity, either recreating it through
 * ActivityCompat or releasing its orientation lock, depending on the int code given at
 * construction.
 */
package activity;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import app.screen.OrientationLock;

public final class ActivityTask implements Runnable {

    public final int action;

    public final Activity activity;

    @Override // java.lang.Runnable
    public final void run() {
        // Action 0 recreates the activity; every other value unlocks orientation.
        switch (this.action) {
            case 0:
                ActivityCompat.recreate(this.activity);
                return;
            default:
                OrientationLock.unlockOrientation(this.activity);
                return;
        }
    }

    /**
     * Both values are stored in final fields, so each run repeats the same action on the same
     * Activity.
     */
    public ActivityTask(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
