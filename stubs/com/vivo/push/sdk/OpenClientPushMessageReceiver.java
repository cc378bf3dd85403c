// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (com.vivo.push.sdk), which no
// registry serves: the app's receiver of pass-through messages and of its registration id; the
// base handling does nothing, subclasses override what they need.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
