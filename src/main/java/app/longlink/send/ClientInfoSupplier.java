/*
 * Stub-based provider that builds a new ClientInfo on each call, reading the serialize type from
 * the client's config at that moment, so a change to the config shows up on the next call.
 */
package app.longlink.send;

import com.lorvodex.longlink.client.ClientInfo;
import com.lorvodex.longlink.client.ClientInfoProvider2;

public final class ClientInfoSupplier extends ClientInfoProvider2.ClientInfoProviderStub {
    public final LongLinkClient client;

    public ClientInfoSupplier(final LongLinkClient client) {
        super();
        this.client = client;
    }

    @Override
    public final ClientInfo getClientInfo() {
        final ClientInfo c = new ClientInfo();
        c.setSerializeType(client.config.serializeType);
        return c;
    }
}
