/*
 * Says what a caller should do after a failed attempt. GiveUp and Immediate are stateless
 * singletons compared by identity, while RetryAfter carries a delay in milliseconds and is
 * compared by that value.
 */
package com.dorbevo.sigma.chat.page;

public interface RetryDecision {

    public static final class GiveUp implements RetryDecision {
        public static final GiveUp INSTANCE = new GiveUp();
    }

    public static final class Immediate implements RetryDecision {
        public static final Immediate INSTANCE = new Immediate();
    }

    /**
     * Two instances with the same delayMillis are equal and share a hash, so they can be matched
     * or used as map keys interchangeably.
     */
    public static final class RetryAfter implements RetryDecision {
        public final long delayMillis;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RetryAfter)) {
                return false;
            }
            // Any other type, including GiveUp and Immediate, fails the instanceof check and
            // compares unequal.
            return this.delayMillis == ((RetryAfter) obj).delayMillis;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.delayMillis);
        }

        @Override
        public String toString() {
            return "RetryAfter(delayMillis=" + this.delayMillis + ")";
        }

        public RetryAfter(long delayMillis) {
            this.delayMillis = delayMillis;
        }
    }
}
