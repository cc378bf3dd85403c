/*
 * Fixed set of selectable voices, each pairing a speaker identifier string with a string resource
 * for its display name; NEW_USER_DEFAULT aliases FEMALE_GENTLE.
 */
package broadcast.rule;

import com.dorbevo.sigma.run.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Speaker {

    FEMALE_GENTLE("xiangkai", R.string.run_speaker_female_gentle),

    MALE_CALM("fangfang", R.string.run_speaker_male_calm);

    private final String speaker;

    private final int displayNameRes;

    public static final Companion Companion = new Companion();

    /**
     * Built once from values(), so the list keeps declaration order.
     */
    private static final EnumEntries<Speaker> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Speaker NEW_USER_DEFAULT = FEMALE_GENTLE;

    public static final class Companion {
    }

    Speaker(String speaker, int displayNameRes) {
        this.speaker = speaker;
        this.displayNameRes = displayNameRes;
    }

    public static EnumEntries<Speaker> getEntries() {
        return ENTRIES;
    }

    public final int getDisplayNameRes() {
        return this.displayNameRes;
    }

    public final String getSpeaker() {
        return this.speaker;
    }
}
