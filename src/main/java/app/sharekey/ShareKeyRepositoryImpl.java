package app.sharekey;

import com.dorbevo.sigma.sharekey.ShareKeyApi;

import app.config.AppConfigHolder;
import httpclient.ServiceCreator;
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
    public final kotlinx.coroutines.flow.Flow createFlow(ShareKeyResolveRequest request) {
        // Both flows get the same network-exception wrapper, so errors surface the same way
        // whether or not a request body is given.
        return ResolveShareKeyFlowKt.resolveShareKeyFlow(this, request);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow createDefaultFlow() {
        return FetchClipboardConfigFlowKt.fetchClipboardConfigFlow(this);
    }
}
