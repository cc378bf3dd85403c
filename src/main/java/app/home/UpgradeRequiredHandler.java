/*
 * Handles a route result that needs a newer app version. It first ends the run attempt whose token
 * came from the launch info, then shows a toast asking the user to upgrade.
 */
package app.home;

import com.hjq.toast.Toaster;

import app.permission2.JoinAccumulator;
import app.publish.RunAttemptLaunch;
import app.recovery2.RunCoordinator;
import com.therouter.router.Navigator;

public final class UpgradeRequiredHandler extends JoinAccumulator {

    public final RunAttemptLaunch versionInfo;

    public UpgradeRequiredHandler(RunAttemptLaunch runAttemptLaunch) {
        this.versionInfo = runAttemptLaunch;
    }

    @Override
    public final void onResult(Navigator resolvedRequest) {
        RunCoordinator.Companion.getInstance().finishAttempt(this.versionInfo.getAttemptToken());
		Toaster.show("请升级到最新版本后使用");
    }
}
