/*
 * In-process ClientInfoProvider that returns a fresh ClientInfo per call, carrying the serialize
 * type read from the held config at call time.
 */
package app.longlink.send;

import com.lorvodex.longlink.client.ClientInfo;
import com.lorvodex.longlink.client.ClientInfoProvider;

public final class ConfigClientInfoProvider implements ClientInfoProvider {
    public final ClientConfig config;

    public ConfigClientInfoProvider(final ClientConfig config) {
        this.config = config;
    }

    @Override
    public final ClientInfo getClientInfo() {
        final ClientInfo c = new ClientInfo();
        c.setSerializeType(config.serializeType);
        return c;
    }
}
