/*
 * Enumerates chat kinds, currently only SIG_CHAT, with its entries list cached once from values().
 */
package app.account3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatType {
    SIG_CHAT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ChatType() {
    }

    public static EnumEntries<ChatType> getEntries() {
        return $ENTRIES;
    }
}
