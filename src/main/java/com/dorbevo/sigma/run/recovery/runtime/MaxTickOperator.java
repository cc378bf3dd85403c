/*
 * Long operator that returns the larger of the current value and a fixed tick, for use in atomic
 * updates.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import java.util.function.LongUnaryOperator;

public final class MaxTickOperator implements LongUnaryOperator {
    public final long tick;

    public MaxTickOperator(long tick) {
        this.tick = tick;
    }

    @Override
    public final long applyAsLong(long current) {
        return Math.max(current, this.tick);
    }
}
