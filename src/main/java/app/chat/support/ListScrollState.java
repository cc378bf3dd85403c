/*
 * Mutable holder for a list's scroll flags and a millisecond timestamp, with no logic of its own.
 */
package app.chat.support;

public final class ListScrollState {
    public boolean active;
    public boolean hasPendingScroll;
    public long timestampMillis;
}
