// Stand-in for the long link's native engine (libxhslonglink, which the host, Robolectric on the JVM, can't load) and
// for the long-link server it talks to: a Robolectric shadow of LongLink's native methods. A started tunnel keeps its
// receiver and reports itself connected and logged in (there is no server to log in to); a message sent on a started
// tunnel is acknowledged with an empty result, and on none it fails as an unconnected link does; push(tunnel, body)
// hands the tunnel's receiver a message as the server would push it. Listed in src/test/resources/robolectric.properties.
package com.lorvodex.longlink;

import app.connect.ConnectionListener;
import app.connect.LoginListener;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.callback.MessageReceiver;
import com.lorvodex.longlink.callback.RoomStatusListener;
import com.lorvodex.longlink.client.ClientInfoProvider;
import com.lorvodex.longlink.message.BaseSendMessage;
import com.lorvodex.longlink.message.DownMessage;
import com.lorvodex.longlink.message.Result;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@Implements(LongLink.class)
public class ShadowLongLink {
    private static final Map<String, MessageReceiver> tunnels = new ConcurrentHashMap<>();
    private static final List<BaseSendMessage> sent = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected void initLongLink() {
    }

    @Implementation
    protected void updateNativeConfig() {
    }

    @Implementation
    protected void start(String tunnelId, MessageReceiver receiver, RoomStatusListener roomListener, ClientInfoProvider provider, Callback callback) {
        if (receiver != null) tunnels.put(tunnelId, receiver);
        LongLink.C2Java.onConnectionStatusChange(tunnelId, ConnectionListener.ConnectState.CONNECTED.ordinal());
        LongLink.C2Java.onLoginStatusChange(tunnelId, LoginListener.LoginState.LOGGED_IN.ordinal());
        if (callback != null) callback.onSuccess(new Result());
    }

    @Implementation
    protected void stop(String tunnelId) {
        tunnels.remove(tunnelId);
        LongLink.C2Java.onConnectionStatusChange(tunnelId, ConnectionListener.ConnectState.DISCONNECTED.ordinal());
    }

    @Implementation
    protected void send(BaseSendMessage message, Callback callback) {
        if (tunnels.isEmpty()) {
            callback.onFailed(-1, "long link not connected");
            return;
        }
        sent.add(message);
        callback.onSuccess(new Result());
    }

    @Implementation
    protected void shutdown() {
        tunnels.clear();
    }

    /** The server pushes one message with this body down the tunnel; false when no receiver started it. */
    public static boolean push(String tunnelId, byte[] body) {
        MessageReceiver receiver = tunnels.get(tunnelId);
        if (receiver == null) return false;
        DownMessage message = new DownMessage();
        message.setMessageId(UUID.randomUUID().toString());
        message.setBody(body);
        List<DownMessage> batch = new ArrayList<>();
        batch.add(message);
        receiver.onMessage(batch);
        return true;
    }

    /** The messages the server has acknowledged, oldest first. */
    public static List<BaseSendMessage> sentMessages() {
        return new ArrayList<>(sent);
    }
}
