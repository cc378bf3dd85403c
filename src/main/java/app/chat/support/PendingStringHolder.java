/*
 * Holds one String in an AtomicReference, starting at null, so threads can set, read or swap it
 * without locking.
 */
package app.chat.support;

import java.util.concurrent.atomic.AtomicReference;

public final class PendingStringHolder {

    public final AtomicReference<String> value = new AtomicReference<>(null);
}
