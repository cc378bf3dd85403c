// Stand-in for HMS push's HmsMessageService (com.huawei.hms.push), which no registry serves: the
// app's service that is told of new tokens.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
