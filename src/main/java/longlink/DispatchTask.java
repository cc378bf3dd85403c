/*
 * Fails one registered client by id. It looks the client up in the shared client map, queues a
 * NotifyFailureTask on that client's own executor so its callback runs there, and then drops the
 * id from the map.
 */
package longlink;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

public final class DispatchTask implements Runnable {
    public final String clientId;
    public final int code;
    public final String info;

    public DispatchTask(String str, int i2, String str2) {
        this.clientId = str;
        this.code = i2;
        this.info = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.clientId;
        int i2 = this.code;
        String str2 = this.info;
        ConcurrentHashMap<String, ClientRegistry.ClientAndCallback> concurrentHashMap = ClientRegistry.clients;
        ClientRegistry.ClientAndCallback clientAndCallback = concurrentHashMap.get(str);
        if (clientAndCallback != null) {
            clientAndCallback.getExecutor().execute(new NotifyFailureTask(clientAndCallback, i2, str2));
            Unit unit = Unit.INSTANCE;
        }
        // Runs whether or not the id was found; the queued task already holds its own reference to
        // the client.
        concurrentHashMap.remove(str);
    }
}
