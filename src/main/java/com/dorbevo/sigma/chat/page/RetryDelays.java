/*
 * Holds the retry delays 2000, 5000 and 10000 milliseconds in that order, with attempt starting at
 * zero.
 */
package com.dorbevo.sigma.chat.page;

import java.util.List;

public final class RetryDelays {
    public final List<Long> delays;
    public int attempt;

    public RetryDelays(int i) {
        delays = kotlin.collections.CollectionsKt.listOf(new Long[]{2000L, 5000L, 10000L});
    }
}
