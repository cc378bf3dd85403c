/*
 * Enumerates what can start a chat message, with the cached Kotlin entry list exposed through
 * getEntries.
 */
package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageTrigger {
    Deeplink,
    CardInteraction,
    UserSend,
    InsertMessage,
    SportSummary,
    Insight,
    LightPush;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MessageTrigger> getEntries() {
        return $ENTRIES;
    }
}
