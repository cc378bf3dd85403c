/*
 * Adapts a remote ClientInfoProvider2 to LongLink's ClientInfoProvider; StartBizTask uses it only
 * when custom auth is enabled.
 */
package longlink.bridge;

import android.os.RemoteException;

import app.log.AppLog;

import com.lorvodex.longlink.client.ClientInfo;
import com.lorvodex.longlink.client.ClientInfoProvider;
import com.lorvodex.longlink.client.ClientInfoProvider2;
import com.lorvodex.longlink.service.LongLinkServiceStub;

public final class ClientInfoProviderWrapper implements ClientInfoProvider {
    public final ClientInfoProvider2 provider;
    public final LongLinkServiceStub stub;

    public ClientInfoProviderWrapper(ClientInfoProvider2 provider, LongLinkServiceStub stub) {
        this.provider = provider;
        this.stub = stub;
    }

    @Override
    public final ClientInfo getClientInfo() {
        try {
            return this.provider.getClientInfo();
        } catch (RemoteException e) {
            // When the client cannot be reached, the RemoteException is logged and a newly
            // constructed ClientInfo is returned in its place, so LongLink gets an object instead
            // of an exception.
            AppLog.logWarn("LongLink/".concat(this.stub.logTag), "getClientInfo", e);
            return new ClientInfo();
        }
    }
}
