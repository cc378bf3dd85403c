/*
 * Lists three wave directions; getEntries returns them in declaration order as a list built once
 * when the enum class initializes.
 */
package app.chat.midautumn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** 波形动画方向。 */
public enum WaveDirection {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    NONE;

    public static EnumEntries<WaveDirection> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<WaveDirection> ENTRIES = EnumEntriesKt.enumEntries(values());
}
