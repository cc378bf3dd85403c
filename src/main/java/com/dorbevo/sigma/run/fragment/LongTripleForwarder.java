/*
 * Kotlin three-argument function that unboxes three Long values and passes them in the same order
 * to VoiceManager.logPlayBegin, returning Unit.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.voice3.VoiceManager;

public final class LongTripleForwarder implements Function3<Long, Long, Long, Unit> {
    public LongTripleForwarder() {
    }

    @Override
    public Unit invoke(Long first, Long second, Long third) {
        // Any null argument throws NullPointerException on unboxing.
        return invoke(first.longValue(), second.longValue(), third.longValue());
    }

    public final Unit invoke(long firstValue, long secondValue, long thirdValue) {
        VoiceManager.logPlayBegin(firstValue, secondValue, thirdValue);
        return Unit.INSTANCE;
    }
}
