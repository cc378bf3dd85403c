/*
 * Contract for a push service: setup, token access and unregistration, service type and control
 * strategies.
 */
package app.push2;

import com.lorvodex.batman.bean.PushType;

public interface PushService {
    PushService fetchPushServiceOrNull();

    String getPushToken();

    PushType getServiceType();

    void initPush();

    int newControlStrategies();

    void unregisterToken();
}
