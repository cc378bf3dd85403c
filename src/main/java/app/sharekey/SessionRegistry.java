/*
 * Pairs an event channel with a thread-safe map of popup events keyed by string, which starts
 * empty.
 */
package app.sharekey;

import java.util.concurrent.ConcurrentHashMap;

public final class SessionRegistry {

    public final ImageChannel channel;
    public final ConcurrentHashMap<String, ShareKeyPopupEvent> sessions;

    public SessionRegistry(ImageChannel channel) {
        this.channel = channel;
        this.sessions = new ConcurrentHashMap<>();
    }

}
