/*
 * Sends a Bundle as a cross-platform event through the messenger delegation's server call. The
 * call is tagged with the method name sendCrossPlatformEvent and this class, and the caller's
 * callback is passed along.
 */
package app.messenger;

import android.os.Bundle;

import com.lorvodex.process.delegate.delegation.AppMessengerDelegation;

import kotlin.jvm.functions.Function1;

public final class CrossPlatformMessenger extends AppMessengerDelegation {
    public static final int DEFAULT_CODE = 0;

    public static final class EventSender {
        public static void sendEvent(Bundle message, Function1 callback) {
            AppMessengerDelegation.Companion.callServer("sendCrossPlatformEvent", message, CrossPlatformMessenger.class, callback);
        }
    }
}
