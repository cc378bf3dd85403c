/*
 * Holds the shared TLS, pooling and executor objects and builds the app's main OkHttp client from
 * React Native's client builder. The static block runs once at class load and fills the socket
 * factory, pool and executor. initClient must be called later to set client, which stays null
 * until then, or for good if the builder is null. RequestFilter.enabled is read during initClient,
 * so it must be set first for the two extra interceptors to be added.
 */
package app.response;

import android.content.Context;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.lorvodex.shield.http.XhsHttpInterceptor;

import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import shieldhooks.ShieldCallback;
import app.interceptor.FilteredInterceptor;
import network.intercept2.HeaderInterceptor;
import app.interceptor.ResponseInterceptor;
import app.ipcache.CloudBurstingInterceptor;
import app.signing.ParamProvider;
import httpclient.XYOkHttpClientBuilder;
import network.errors.ExceptionMappingInterceptor;
import network.intercept.TraceInterceptor;
import network.intercept2.CommonParamsInterceptor;
import network.intercept2.SessionInterceptor;
import progress.ProgressInterceptor;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import okhttp3.internal.platform.Platform;

public final class OkHttpHolder {

    public static OkHttpClient client;

    /**
     * The platform's default trust manager, used both for the SSL context and for sslSocketFactory
     * in initClient.
     */
    public static final X509TrustManager trustManager = Platform.get().platformTrustManager();

    public static final SSLSocketFactory sslSocketFactory;

    public static final ConnectionPool connectionPool;

    public static final ExecutorService executorService;

    /** The call listener factory start-up gives the main client builder: no listener of its own. */
    public static final okhttp3.EventListener.Factory eventListenerFactory = call -> okhttp3.EventListener.NONE;

    static {
        SSLSocketFactory socketFactory;
        try {
            SSLContext sSLContext = Platform.get().newSSLContext();
            // The null key managers and null random source take the defaults, so only the platform
            // trust manager checks servers.
            sSLContext.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = sSLContext.getSocketFactory();
        } catch (GeneralSecurityException e13) {
            // A throw here aborts class initialization, so any later use of this class fails too.
            throw new AssertionError("No System TLS", e13);
        }
        sslSocketFactory = socketFactory;
        // The pool keeps up to 20 idle connections, each for at most 180 seconds.
        connectionPool = new ConnectionPool(20, 180, TimeUnit.SECONDS);
        // The executor comes from the dispatcher of a separately built client, not from client.
        executorService = new XYOkHttpClientBuilder().build().okHttpClient.dispatcher().executorService();
    }

    public static void initClient(Context context) {
        OkHttpClient.Builder createClientBuilder = OkHttpClientProvider.createClientBuilder(context);
        if (createClientBuilder != null) {
            // The clamps work out as: connect min(20000, max(300, 30000)) = 20000 ms, ping
            // min(3600000, max(60000, 30000)) = 60000 ms, and call min(100000, max(5000, 30000)) =
            // 30000 ms. Read and write stay at 30000 ms. Application interceptors run in the order
            // added.
            createClientBuilder.addNetworkInterceptor(CloudBurstingInterceptor.INSTANCE).addInterceptor(HeaderInterceptor.INSTANCE).addInterceptor(new CommonParamsInterceptor(ParamProvider.fallbackInstance, false, new HashSet())).addInterceptor(new ExceptionMappingInterceptor()).addInterceptor(new ProgressInterceptor()).addInterceptor(new SessionInterceptor()).addInterceptor(new TraceInterceptor()).connectTimeout(Math.min(20000, Math.max(300, 30000)), TimeUnit.MILLISECONDS).pingInterval(Math.min(3600000, Math.max(60000, 30000)), TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS).writeTimeout(30000, TimeUnit.MILLISECONDS).callTimeout(Math.min(100000, Math.max(5000, 30000)), TimeUnit.MILLISECONDS).sslSocketFactory(sslSocketFactory, trustManager);
            if (RequestFilter.enabled) {
                createClientBuilder.addInterceptor(new FilteredInterceptor(new NetworkInterceptorFilter()));
                createClientBuilder.addInterceptor(XhsHttpInterceptor.newInstance("main", new ShieldCallback(1)));
            }
            // Added last, it runs after every other application interceptor on each request and
            // sees the response before them.
            createClientBuilder.addInterceptor(new ResponseInterceptor());
            client = createClientBuilder.build();
        }
    }
}
