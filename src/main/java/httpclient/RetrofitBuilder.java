/*
 * Assembles a Retrofit instance and wraps it in a ServiceCreator. The setters collect the base
 * URL, the converter and adapter hooks and the call factory. build then wires them in a fixed
 * order: first the timeout-wrapped call factory, then caller converters and one Gson converter,
 * then caller call adapters followed by the Rx and XY adapters. All converters share one
 * LockedHolder, and all adapters share one ExecutorConfig.
 */
package httpclient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import animation.keyframe.ExecutorConfig;
import app.network.rx.XYCallAdapterFactory;
import app.network.rx.RxCallAdapterFactory;
import app.network2.ResultCallAdapter;
import app.network5.ResponseHook;
import app.network4.CallbackExecutor;
import data.holder.HolderCallback;
import data.holder.LockedHolder;
import errors.ErrorHandler;
import network.gson.GsonConverterFactory;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitBuilder {
    /**
     * setBaseUrl writes into this builder right away, not during build.
     */
    public final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    public final ArrayList<HolderCallback> holderCallbacks = new ArrayList<>();
    public final ArrayList<ResultCallAdapter> resultCallAdapters = new ArrayList<>();
    public final ArrayList<ResponseHook> responseHooks = new ArrayList<>();
    /**
     * When null, build falls back to a new CallbackExecutor.
     */
    public Executor callbackExecutor;
    public CallFactory callFactory;
    /**
     * When null, build creates a separate new Gson at each of its three points of use.
     */
    public Gson gson;
    public ErrorHandler errorHandler;
    public boolean useGsonConverter;
    public rxsupport.ResultTransformer transformer;

    public final RetrofitBuilder setBaseUrl(String str) {
        Retrofit.Builder builder = this.retrofitBuilder;
        builder.getClass();
        HttpUrl httpUrl = HttpUrl.get(str);
        if (httpUrl != null) {
            List<String> pathSegments = httpUrl.pathSegments();
            if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
                builder.baseUrl(httpUrl);
                return this;
            }
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        throw new NullPointerException("baseUrl == null");
    }

    /**
     * build registers these adapters in insertion order, and Retrofit uses the first adapter that
     * accepts a return type.
     */
    public final RetrofitBuilder addCallAdaptFactory(ResultCallAdapter adapter) {
        this.resultCallAdapters.add(adapter);
        return this;
    }

    /**
     * In build, each callback first receives the shared LockedHolder and is then registered as a
     * converter factory.
     */
    public final RetrofitBuilder addConverFactory(HolderCallback callback) {
        this.holderCallbacks.add(callback);
        return this;
    }

    /**
     * Chooses which of two Gson converter factories build adds after the caller converters.
     */
    public final RetrofitBuilder setUseGsonConverter(boolean use) {
        this.useGsonConverter = use;
        return this;
    }

    /**
     * Hooks go into the LockedHolder that build creates.
     */
    public final RetrofitBuilder addResponseChecker(ResponseHook hook) {
        this.responseHooks.add(hook);
        return this;
    }

    /**
     * Required, because build throws IllegalStateException when this is null.
     */
    public final RetrofitBuilder setCallFactory(CallFactory factory) {
        this.callFactory = factory;
        return this;
    }

    public final ServiceCreator build() {
        CallFactory callFactory = this.callFactory;
        if (callFactory != null) {
            // Every Retrofit call goes through the timeout wrapper before it reaches the supplied
            // factory.
            this.retrofitBuilder.callFactory(new TimeoutCallFactory(callFactory));
            Gson gson2 = this.gson;
            if (gson2 == null) {
                gson2 = new Gson();
            }
            LockedHolder lockedHolder = new LockedHolder(gson2, this.responseHooks);
            ArrayList<HolderCallback> arrayList = this.holderCallbacks;
            Retrofit.Builder builder = this.retrofitBuilder;
            // Retrofit tries converter factories in the order they were registered, so caller
            // converters get the first chance at each type.
            for (HolderCallback holderCallback : arrayList) {
                holderCallback.onResult(lockedHolder);
                builder.addConverterFactory(holderCallback);
            }
            // When true, the app.network5 factory receives the LockedHolder that carries the
            // response hooks. When false, a plain converter is built from Gson alone.
            if (this.useGsonConverter) {
                app.network5.GsonConverterFactory converterFactory = new app.network5.GsonConverterFactory();
                converterFactory.config = lockedHolder;
                builder.addConverterFactory(converterFactory);
            } else {
                Gson gson3 = this.gson;
                if (gson3 == null) {
                    gson3 = new Gson();
                }
                builder.addConverterFactory(new GsonConverterFactory(gson3));
            }
            ErrorHandler errorHandler = this.errorHandler;
            Executor executor = this.callbackExecutor;
            if (executor == null) {
                executor = new CallbackExecutor();
            }
            Gson gson4 = this.gson;
            if (gson4 == null) {
                gson4 = new Gson();
            }
            // One config shared by every call adapter registered below.
            ExecutorConfig executorConfig = new ExecutorConfig(errorHandler, executor, gson4);
            Iterator<ResultCallAdapter> it = this.resultCallAdapters.iterator();
            while (it.hasNext()) {
                ResultCallAdapter next = it.next();
                next.handleResponse(executorConfig);
                builder.addCallAdapterFactory(next);
            }
            // Built-in adapters are registered after the caller adapters, so the caller adapters
            // take precedence.
            RxCallAdapterFactory rxCallAdapterFactory = new RxCallAdapterFactory();
            rxCallAdapterFactory.handleResponse(executorConfig);
            builder.addCallAdapterFactory(rxCallAdapterFactory);
            XYCallAdapterFactory configuredCallAdapterFactory = new XYCallAdapterFactory();
            configuredCallAdapterFactory.handleResponse(executorConfig);
            builder.addCallAdapterFactory(configuredCallAdapterFactory);
            // Retrofit's own build adds the platform's default adapters and converters after these
            // and throws "Base URL required." when none was set.
            return new ServiceCreator(builder.build());
        }
        // Reached when setCallFactory was never called with a non-null factory.
        throw new IllegalStateException("Required value was null.");
    }
}
