package app.batman;

import app.task.ThreadNamingRunnable;

public final class RegTokenTask extends ThreadNamingRunnable {

    public RegTokenTask() {
        super("regToken", null, 2, null);
    }

    @Override
    public final void execute() {
        PushManager.unregisterPushInfo();
    }
}
