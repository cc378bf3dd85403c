/*
 * Checks that after a recorded denial and a guide shown just now, RunNotificationPermissionItem
 * does not ask for the notification permission again. Both facts live in the
 * "run_notification_permission_guide" store and are removed after the test.
 */
package app.permission3;

import static org.junit.Assert.assertFalse;

import androidx.test.core.app.ApplicationProvider;
import app.storage.KeyValueStore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunNotificationPermissionItemTest {
    @After
    public void forget() {
        KeyValueStore.create("run_notification_permission_guide").remove("notification_permission_denied_once");
        KeyValueStore.create("run_notification_permission_guide").remove("notification_permission_guide_last_shown_time");
    }

    /** The user denied the run's notification prompt and was shown the guide just now: no prompt inside the week. */
    @Test
    public void aDenialInsideTheCooldownIsNotAskedAgain() {
        // KeyValueStore is initialized with the application context before the item reads or
        // writes its store.
        KeyValueStore.init(ApplicationProvider.getApplicationContext(), false);
        RunNotificationPermissionItem item = new RunNotificationPermissionItem();
        item.recordDenial();
        // Recording the shown time now places the check inside the cooldown window.
        item.recordShownTime();
        assertFalse(item.shouldRequest());
    }
}
