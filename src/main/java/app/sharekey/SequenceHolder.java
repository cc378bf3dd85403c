/*
 * Holds a nullable last sequence number, null at first, together with its own lock object.
 */
package app.sharekey;

public final class SequenceHolder {
    public Long lastSequence;
    public final Object lock = new Object();
}
