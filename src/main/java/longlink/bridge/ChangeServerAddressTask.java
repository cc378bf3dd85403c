/*
 * Runnable that forwards a server address change (host, ip, port, ip list and secret key) to
 * LongLink.changeServerAddress when it is run.
 */
package longlink.bridge;

import com.lorvodex.longlink.LongLink;

import java.util.ArrayList;
import java.util.List;

public final class ChangeServerAddressTask implements Runnable {
    public final int serverId;
    public final String host;
    public final String ip;
    public final int port;
    public final List<String> ips;
    public final String secretKey;

    public ChangeServerAddressTask(int serverId, String host, String ip, int port, List ips, String secretKey) {
        this.serverId = serverId;
        this.host = host;
        this.ip = ip;
        this.port = port;
        this.ips = ips;
        this.secretKey = secretKey;
    }

    @Override
    public final void run() {
        // The port is narrowed to short, so values above 32767 wrap: 40000 becomes -25536. The ip
        // list is copied into a new ArrayList when the task runs.
        LongLink.INSTANCE.changeServerAddress(this.serverId, this.host, this.ip, (short) this.port, new ArrayList(this.ips), this.secretKey);
    }
}
