/*
 * Runnable named "regToken" at NORMAL priority whose execute calls PushManager.unregisterPushInfo.
 */
package app.batman;

import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

public final class RegTokenTask extends ThreadNamingRunnable {

    public RegTokenTask() {
        super("regToken", PriorityLevel.NORMAL);
    }

    @Override
    public final void execute() {
        PushManager.unregisterPushInfo();
    }
}
