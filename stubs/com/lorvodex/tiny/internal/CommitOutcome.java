// Stands in for the security SDK's broadcast watcher (not served; plain stand-in): the receiver start-up
// registers, and the sticky intent that registration answered.
package com.lorvodex.tiny.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CommitOutcome {
    public static final CommitOutcome INSTANCE = new CommitOutcome();
    public Context context;
    public Intent registration;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            registration = intent;
        }
    };
}
