/*
 * Base type that holds score-notification state: a fixed threshold config and a shared queue of
 * scores. Subclasses add the behaviour. NotifyConfig is a value type whose equals, hashCode and
 * toString all cover the same three thresholds.
 */
package network.intercept;

import java.util.concurrent.PriorityBlockingQueue;

import hash.HashCombiner;

public abstract class NotifyScoreTracker {
    public final NotifyConfig notifyConfig = new NotifyConfig();
    /**
     * PriorityBlockingQueue orders the Double scores by natural order, so poll and peek return the
     * smallest score first. Producer and consumer threads can share it without extra locking.
     */
    public final PriorityBlockingQueue<Double> scoreQueue = new PriorityBlockingQueue<>();

    public static final class NotifyConfig {
        /**
         * All three thresholds are final and set to Integer.MAX_VALUE, so every NotifyConfig
         * instance holds the same values.
         */
        public final int declineThreshold = Integer.MAX_VALUE;
        public final int minScoreCount = Integer.MAX_VALUE;
        public final int shakingThreshold = Integer.MAX_VALUE;

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.minScoreCount) + HashCombiner.combineHash(this.shakingThreshold, Integer.hashCode(this.declineThreshold) * 31, 31);
        }

        @Override
        public final String toString() {
            return new StringBuilder("NotifyConfig(declineThreshold=").append(this.declineThreshold).append(", shakingThreshold=").append(this.shakingThreshold).append(", minScoreCount=").append(this.minScoreCount).append(')').toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NotifyConfig)) {
                return false;
            }
            NotifyConfig notifyConfig = (NotifyConfig) obj;
            // Two configs are equal only when all three thresholds match. This keeps equals
            // consistent with hashCode, which mixes the same three fields.
            if (this.declineThreshold != notifyConfig.declineThreshold || this.shakingThreshold != notifyConfig.shakingThreshold || this.minScoreCount != notifyConfig.minScoreCount) {
                return false;
            }
            return true;
        }
    }
}
