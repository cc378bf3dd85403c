package com.flyjingfish.openimageglidelib;

import java.util.concurrent.ConcurrentHashMap;

import app.config.AppConfigHolder;
import app.discover.HttpServiceProvider;
import app.response.OkHttpHolder;
import okhttp3.OkHttpClient;

/**
 * The HTTP service provider that ReactNativeBootstrap gives React Native's container: API and
 * service instances come from the app's "edith" Retrofit client (built at start), kept per class
 * until reset; the OkHttpClient is the app's shared one.
 */
public final class ReactNativeHttpServiceProvider implements HttpServiceProvider {
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    @Override
    public <T> T getApi(Class<T> cls) {
        return getService(cls);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> cls) {
        return (T) services.computeIfAbsent(cls, c -> AppConfigHolder.getService("edith").create(c));
    }

    @Override
    public OkHttpClient getHttpClient() {
        return OkHttpHolder.client;
    }

    @Override
    public void reset() {
        services.clear();
    }
}
