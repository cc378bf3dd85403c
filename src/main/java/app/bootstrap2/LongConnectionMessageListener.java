/*
 * Receives long-connection events, logs each one, and relays bodies whose JSON has a non-empty
 * event key to the cross-platform bridge as a CrossPlatformEvent carrying the parsed data.
 */
package app.bootstrap2;


import app.download7.CrossPlatformEventBridge;
import app.log.AppLog;

import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import longlink2.EventMessage;
import longlink2.MessageBody;
import longlink2.MessageDispatcher.EventListener2;

public final class LongConnectionMessageListener implements EventListener2 {
    @Override
    public final void onEvent(EventMessage message2) {
        AppLog.logInfo("LongConnection", "onMessageReceived: eventType=" + message2.getEventType() + ", messageBody=" + message2.getMessageBody());
        String messageBody = message2.getMessageBody();
        // A null body is logged above and then dropped without dispatch.
        if (messageBody != null) {
            // Parse errors, and a body that parses to null so that getEventKey throws, land in the
            // catch and are only logged.
            try {
                MessageBody messageBody2 = com.blankj.utilcode.util.GsonUtils.fromJson(messageBody, MessageBody.class);
                String eventKey = messageBody2.getEventKey();
                if (!(eventKey == null || eventKey.length() == 0)) {
                    CrossPlatformEventBridge crossPlatformEventBridge = CrossPlatformEventBridge.instance;
                    CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent(eventKey, messageBody2.getData()));
                }
            } catch (Exception e) {
                AppLog.logError("LongConnection", "notify RN long connection msg received exception:" + e.getMessage());
            }
        }
    }
}
