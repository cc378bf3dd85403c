/*
 * Gathers the settings for a React Native host in a mutable Builder and, on construction, copies
 * them into the AppContainer returned by getInstance, where other code such as
 * ResourceUpdateListener reads them back. Builder fields are public and unchecked. Only the
 * Application is passed through the Builder's constructor, so any other field left unset is copied
 * as null.
 */
package app.reactnative;

import android.app.Application;

import com.facebook.react.ReactPackage;

import app.discover.AppContainer;
import app.discover.HttpServiceProvider;
import app.discover.HybridHost;
import app.discover.JsiBridge;
import app.discover.LoadCallback;
import app.discover.NetworkConfig;
import app.discover.SessionHeaders;

import java.util.List;

public final class ReactNativeSetup {
    public final AppContainer reactConfig;

    public static final class Builder {
        public final Application application;
        public HttpServiceProvider environment;
        public LoadCallback deviceInfo;
        public SessionHeaders imageLoader;
        public HybridHost jsBundleLoader;
        public List<? extends ReactPackage> packages;
        public NetworkConfig networkConfig;
        public JsiBridge exceptionHandler;

        public Builder(Application application) {
            this.application = application;
        }
    }

    /**
     * Copies builder fields into the config returned by AppContainer.getInstance.
     * ResourceUpdateListener reads networkConfig back through getInstance.
     */
    public ReactNativeSetup(Builder builder) {
        AppContainer reactConfig = AppContainer.getInstance();
        // Builder names differ from the container fields they fill: environment goes to
        // httpService, deviceInfo to loadCallback, imageLoader to sessionHeaders, jsBundleLoader
        // to hybridHost and exceptionHandler to jsiBridge.
        reactConfig.httpService = builder.environment;
        reactConfig.loadCallback = builder.deviceInfo;
        reactConfig.sessionHeaders = builder.imageLoader;
        reactConfig.hybridHost = builder.jsBundleLoader;
        reactConfig.networkConfig = builder.networkConfig;
        reactConfig.packages = builder.packages;
        // extension is always cleared, overwriting any value set on the container before this
        // constructor ran.
        reactConfig.extension = null;
        reactConfig.jsiBridge = builder.exceptionHandler;
        reactConfig.application = builder.application;
        this.reactConfig = reactConfig;
    }
}
