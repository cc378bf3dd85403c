package app.sharekey;

import com.dorbevo.sigma.sharekey.ShareKeyApi;

import app.config.AppConfigHolder;
import httpclient.ServiceCreator;
import app.screenshot.HandleNetExceptionContinuation;
import baserepo.BaseRepository;

import java.util.HashMap;

public final class ShareKeyRepositoryImpl extends BaseRepository implements ShareKeyDataSource {

    public final ShareKeyApi api;

    public ShareKeyRepositoryImpl() {
        super();
        HashMap<String, ServiceCreator> retrofitMap = AppConfigHolder.serviceCreators;
        // The API is built once per repository from the "edith" service entry.
        ShareKeyApi api = AppConfigHolder.getService("edith").create(ShareKeyApi.class);
        this.api = api;
    }

    @Override
    public final kb0.p createFlow(ActiveLease lease) {
        // Both flows get the same network-exception wrapper, so errors surface the same way
        // whether or not a lease is given.
        return new kb0.p(new kb0.q0_2<>(new ResolveShareKeyFlow(this, lease, null)), new HandleNetExceptionContinuation(null));
    }

    @Override
    public final kb0.p createDefaultFlow() {
        return new kb0.p(new kb0.q0_2<>(new FetchClipboardConfigFlow(this, null)), new HandleNetExceptionContinuation(null));
    }
}
