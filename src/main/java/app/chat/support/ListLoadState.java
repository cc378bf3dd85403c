/*
 * Mutable holder for a nullable value, a ready flag and an index.
 */
package app.chat.support;

public final class ListLoadState {

    public Integer value;

    public boolean ready;

    public int index;
}
