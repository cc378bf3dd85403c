/*
 * Lists why the chat list is asked to scroll: streamed output, new messages, the keyboard, taps,
 * the strip showing, or the page waiting.
 */
package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScrollReason {
    Streaming,
    NewMessage,
    Keyboard,
    UserTap,
    StripShow,
    PageStateWaiting;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ScrollReason> getEntries() {
        return $ENTRIES;
    }
}
