/*
 * Maps integer reward codes to PENDING, REWARDED or UNKNOWN. Companion.fromValue reads a stored
 * code back by scanning the entries in declaration order.
 */
package app.school;

import java.util.Iterator;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RewardStatus {
    UNKNOWN(-1),
    /**
     * PENDING owns code 0, so 0 maps to PENDING and not to the UNKNOWN fallback.
     */
    PENDING(0),
    REWARDED(1);

    private static final EnumEntries<RewardStatus> entries;
    public static final Companion Companion = new Companion();
    private final int value;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    RewardStatus(int value) {
        this.value = value;
    }

    public static EnumEntries<RewardStatus> getEntries() {
        return entries;
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {

        // Falls back to UNKNOWN when no entry has the given value.
        public static RewardStatus fromValue(int value) {
            Iterator<RewardStatus> iterator = RewardStatus.getEntries().iterator();
            RewardStatus match = null;
            while (iterator.hasNext()) {
                RewardStatus rewardStatus = iterator.next();
                if (rewardStatus.getValue() == value) {
                    match = rewardStatus;
                    // For example, fromValue(1) stops at REWARDED, while fromValue(5) matches
                    // nothing and returns UNKNOWN.
                    break;
                }
            }
            return match == null ? RewardStatus.UNKNOWN : match;
        }
    }
}
