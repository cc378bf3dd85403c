// Stands in for the cloud-bursting hook in the OkHttp fork's package okhttp3.xhs, which no registry serves.
package okhttp3.xhs;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Address;
import okhttp3.Connection;

/**
 * The fork asks this hook which addresses to dial for a host, whether a pooled connection still
 * fits an address, and tells it about each new connection.
 */
public interface ICloudBursting {
    boolean enable();

    boolean enableIPBasePooling();

    boolean isConfigUpdatedForConnection(Address address);

    boolean isFavorInetAddress(Address address, InetAddress inetAddress);

    List<InetAddress> lookup(Address address, String hostname) throws UnknownHostException;

    void onPushNewConnection(Connection connection);

    boolean isSubAddress(Address currentBaseAddress, Address newBaseAddress);
}
