/*
 * Suspendable yes-or-no check in continuation-passing form: the result is a Boolean or the
 * suspension marker.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.coroutines.Continuation;

public interface SuspendPredicate {

    Object awaitCondition(Continuation<? super Boolean> continuation);
}
