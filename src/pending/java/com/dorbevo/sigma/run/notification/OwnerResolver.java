package com.dorbevo.sigma.run.notification;

/**
 * The two lookups, by key or by command, both resume with an AdoptionResult.
 */
public interface OwnerResolver {
    Object resolveByKey(String str, o80.d_2<? super AdoptionResult> continuation);

    Object resolveByOwner(RunServiceCommand runServiceCommand, o80.d_2<? super AdoptionResult> continuation);
}
