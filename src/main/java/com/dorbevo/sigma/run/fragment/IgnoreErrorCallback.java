/*
 * Stateless Function1 that takes a Throwable, discards it and returns Unit. Its shared INSTANCE is
 * passed as the cancellation handler when CdnUploadCallback resumes with null.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class IgnoreErrorCallback implements Function1 {
    public static final IgnoreErrorCallback INSTANCE = new IgnoreErrorCallback();

    @Override
    public final Object invoke(final Object o) {
        final Throwable error = (Throwable)o;
        return Unit.INSTANCE;
    }
}
