/*
 * Implements RunCounter by drawing a random positive int from SecureRandom.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import java.security.SecureRandom;

public final class SecureIdGenerator implements RunCounter {
    public final SecureRandom random = new SecureRandom();

    @Override
    public final int count() {
        // nextInt(147483647) yields 0 to 147483646, so results run from 1 to 147483647 and are
        // never zero.
        return this.random.nextInt(147483647) + 1;
    }
}
