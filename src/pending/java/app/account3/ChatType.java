package app.account3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum ChatType {
    SIG_CHAT;

    /**
     * Built once from values(), and getEntries returns this shared list.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    ChatType() {
    }

    public static EnumEntries<ChatType> getEntries() {
        return $ENTRIES;
    }
}
