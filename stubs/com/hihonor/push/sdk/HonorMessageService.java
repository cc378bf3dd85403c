// Stand-in for the Honor push SDK's HonorMessageService (com.hihonor.push.sdk), which no registry
// serves: the app's service that receives data messages and new push tokens; the base handling
// does nothing, subclasses override what they need.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
