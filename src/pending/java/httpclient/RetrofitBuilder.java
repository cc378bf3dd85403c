package httpclient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import animation.keyframe.ExecutorConfig;
import app.network.rx.ConfiguredCallAdapterFactory;
import app.network.rx.RxCallAdapterFactory;
import app.network2.ResultCallAdapter;
import app.network5.ResponseHook;
import app.timing.CallbackExecutor;
import data.holder.HolderCallback;
import data.holder.LockedHolder;
import errors.ErrorHandler;
import network.gson.GsonConverterFactory;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.a0_2;
import retrofit2.r_2;
import retrofit2.v_2;

public final class RetrofitBuilder {
    public final a0_2.a_2 retrofitBuilder = new a0_2.a_2();
    public final ArrayList<HolderCallback> holderCallbacks = new ArrayList<>();
    public final ArrayList<ResultCallAdapter> resultCallAdapters = new ArrayList<>();
    public final ArrayList<ResponseHook> responseHooks = new ArrayList<>();
    public Executor callbackExecutor;
    public CallFactory callFactory;
    public Gson gson;
    public ErrorHandler errorHandler;
    public boolean useGsonConverter;

    public final RetrofitBuilder setBaseUrl(String str) {
        a0_2.a_2 builder = this.retrofitBuilder;
        builder.getClass();
        HttpUrl httpUrl = HttpUrl.get(str);
        if (httpUrl != null) {
            List<String> pathSegments = httpUrl.pathSegments();
            if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
                builder.c = httpUrl;
                return this;
            }
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        throw new NullPointerException("baseUrl == null");
    }

    public final RetrofitBuilder addCallAdaptFactory(ResultCallAdapter adapter) {
        this.resultCallAdapters.add(adapter);
        return this;
    }

    public final RetrofitBuilder addConverFactory(HolderCallback callback) {
        this.holderCallbacks.add(callback);
        return this;
    }

    public final RetrofitBuilder setUseGsonConverter(boolean use) {
        this.useGsonConverter = use;
        return this;
    }

    public final RetrofitBuilder addResponseChecker(ResponseHook hook) {
        this.responseHooks.add(hook);
        return this;
    }

    public final RetrofitBuilder setCallFactory(CallFactory factory) {
        this.callFactory = factory;
        return this;
    }

    /**
     * Both callFactory and a base URL are required. The callFactory check comes first, and holder
     * callbacks run before the base URL is checked.
     */
    public final ServiceCreator build() {
        CallFactory callFactory = this.callFactory;
        if (callFactory != null) {
            // The caller's factory is always wrapped in TimeoutCallFactory, so builder.b is set by
            // the time it is read below.
            this.retrofitBuilder.b = new TimeoutCallFactory(callFactory);
            Gson gson2 = this.gson;
            if (gson2 == null) {
                gson2 = new Gson();
            }
            // One LockedHolder is shared by all holder callbacks and the hooked converter, so they
            // see the same Gson and response hooks.
            LockedHolder lockedHolder = new LockedHolder(gson2, this.responseHooks);
            ArrayList<HolderCallback> arrayList = this.holderCallbacks;
            a0_2.a_2 builder = this.retrofitBuilder;
            // Holder callbacks are added to builder.d before the Gson converter, so they come
            // earlier in the converter list.
            for (HolderCallback holderCallback : arrayList) {
                holderCallback.onResult(lockedHolder);
                builder.d.add(holderCallback);
            }
            if (this.useGsonConverter) {
                app.network5.GsonConverterFactory converterFactory = new app.network5.GsonConverterFactory();
                converterFactory.config = lockedHolder;
                builder.d.add(converterFactory);
            } else {
                // Each missing Gson is replaced by its own new instance. With gson null, the
                // converter, holder and executor config get different Gson objects.
                Gson gson3 = this.gson;
                if (gson3 == null) {
                    gson3 = new Gson();
                }
                builder.d.add(new GsonConverterFactory(gson3));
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
            // A single ExecutorConfig is shared by the custom result adapters and both built-in
            // adapter factories.
            ExecutorConfig executorConfig = new ExecutorConfig(errorHandler, executor, gson4);
            Iterator<ResultCallAdapter> it = this.resultCallAdapters.iterator();
            while (it.hasNext()) {
                ResultCallAdapter next = it.next();
                next.setExecutorConfig(executorConfig);
                // Adapter order: custom result adapters first, then Rx, then the configured
                // factory, then the platform defaults added below.
                builder.e.add(next);
            }
            RxCallAdapterFactory rxCallAdapterFactory = new RxCallAdapterFactory();
            rxCallAdapterFactory.setExecutorConfig(executorConfig);
            builder.e.add(rxCallAdapterFactory);
            ConfiguredCallAdapterFactory configuredCallAdapterFactory = new ConfiguredCallAdapterFactory();
            configuredCallAdapterFactory.executorConfig = executorConfig;
            builder.e.add(configuredCallAdapterFactory);
            if (builder.c != null) {
                Call.Factory factory = builder.b;
                if (factory == null) {
                    factory = new OkHttpClient();
                }
                Call.Factory factory2 = factory;
                v_2 platform = builder.a;
                Executor executor2 = platform.a();
                ArrayList arrayList2 = new ArrayList(builder.e);
                retrofit2.h_2 defaultAdapterFactory = new retrofit2.h_2(executor2);
                // Platform flag: adds one extra call adapter and one extra converter factory.
                int platformDefaults = platform.a ? 1 : 0;
                arrayList2.addAll(platformDefaults != 0 ? Arrays.asList(new retrofit2.c_2.a_2[]{retrofit2.e.a, defaultAdapterFactory}) : Collections.singletonList(defaultAdapterFactory));
                // Sized for the leading converter, the user converters and the platform extra. For
                // example, 3 in builder.d plus 1 plus 1 gives 5.
                ArrayList arrayList3 = new ArrayList(builder.d.size() + 1 + platformDefaults);
                // This converter is always first, ahead of every user-added one.
                arrayList3.add(new retrofit2.a_2());
                arrayList3.addAll(builder.d);
                arrayList3.addAll(platformDefaults != 0 ? Collections.singletonList(r_2.a) : Collections.emptyList());
                // Both lists are fresh copies wrapped as unmodifiable, so later changes to this
                // builder do not reach the built instance.
                return new ServiceCreator(new a0_2(factory2, builder.c, Collections.unmodifiableList(arrayList3), Collections.unmodifiableList(arrayList2), executor2));
            }
            throw new IllegalStateException("Base URL required.");
        }
        throw new IllegalStateException("Required value was null.");
    }
}
