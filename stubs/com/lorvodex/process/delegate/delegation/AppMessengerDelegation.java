// Stands in for the in-house cross-process messenger library (com.lorvodex.process.delegate, served by no registry):
// the base class of a messenger delegation and its client-side callServer. This host runs in the main process only,
// with no messenger service in another process to reach, so callServer delivers nothing and calls back nothing.
package com.lorvodex.process.delegate.delegation;

import android.os.Bundle;

import kotlin.jvm.functions.Function1;

public abstract class AppMessengerDelegation {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** Sends data under action to the delegation class's server side; with no other process here it is dropped. */
        public void callServer(String action, Bundle data, Class<? extends AppMessengerDelegation> delegation, Function1<? super Bundle, ?> callback) {
        }
    }
}
