/*
 * Suspending callback that receives each run service command completion.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.coroutines.Continuation;

public interface CompletionHandler {
    Object handle(RunServiceCommandCompletion runServiceCommandCompletion, Continuation continuation);
}
