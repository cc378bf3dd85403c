// Stand-in for Huawei HMS push's HmsMessageService (com.huawei.hms.push), which no registry
// serves: the app's service that is told of new push tokens; the base handling does nothing.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
