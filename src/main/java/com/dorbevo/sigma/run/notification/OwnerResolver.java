/*
 * Resolves an AdoptionResult from either a string key or a run service command, as Kotlin suspend
 * functions taking a Continuation.
 */
package com.dorbevo.sigma.run.notification;

public interface OwnerResolver {
    Object resolveByKey(String str, kotlin.coroutines.Continuation<? super AdoptionResult> continuation);

    Object resolveByOwner(RunServiceCommand runServiceCommand, kotlin.coroutines.Continuation<? super AdoptionResult> continuation);
}
