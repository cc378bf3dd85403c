/*
 * CallFactory that hands each request to a wrapped OkHttpClient. newCall reads app configuration
 * values, but the call it returns always comes from okHttpClient.newCall.
 */
package httpclient;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cronet.SkynetConfig;
import app.config.AppConfigHolder;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttpCallFactory implements CallFactory {
    public final OkHttpClient okHttpClient;

    static {
        new AtomicBoolean(true);
    }

    public OkHttpCallFactory(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public final Call newCall(Request request) {
        SkynetConfig skynetConfig = AppConfigHolder.skynetConfig;
        skynetConfig.getEnableCronet();
        HashMap<String, ServiceCreator> hashMap = AppConfigHolder.serviceCreators;
        skynetConfig.getEnableCronet();
        return this.okHttpClient.newCall(request);
    }
}
