package com.facebook.react.infra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries messages from the RN infra layer to the engines that listen: a callback is either
 * registered for all messages ({@link #mCallbacks}) or for the messages of one React context,
 * keyed by the context's hash ({@link #mCallbackHashMap}).
 */
public final class InfraMessageBridge {

    /** Receives one infra message. */
    public interface Callback {
        void onMessage(String type, String message);
    }

    public static final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    public static final Map<Integer, Callback> mCallbackHashMap = new ConcurrentHashMap<>();

    private InfraMessageBridge() {
    }

    /** Hands a message of the context with this hash to its own callback and to every global one. */
    public static void sendMessage(int contextHash, String type, String message) {
        Callback own = mCallbackHashMap.get(contextHash);
        if (own != null) {
            own.onMessage(type, message);
        }
        for (Callback callback : mCallbacks) {
            if (callback != own) {
                callback.onMessage(type, message);
            }
        }
    }

    public static void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
        mCallbackHashMap.values().remove(callback);
    }

    public static void removeCallbackByHash(int contextHash) {
        mCallbackHashMap.remove(contextHash);
    }
}
