/*
 * Static holders for a shared factory configuration and an executor, plus a wrapper around an
 * adapter and an empty callback interface.
 */
package app.sharesdk;

import app.share6.CadenceSequenceAdapter;
import app.share6.RunStoreFactory;

import java.util.concurrent.ExecutorService;

public final class ShareSdkRegistry {
    public static RunStoreFactory config;
    /**
     * Volatile, so an executor set on one thread is visible to readers on other threads.
     */
    public static volatile ExecutorService executor;

    public static final class ConfigWrapper {
        public final CadenceSequenceAdapter sdk;

        public ConfigWrapper(CadenceSequenceAdapter cadenceSequenceAdapter) {
            this.sdk = cadenceSequenceAdapter;
        }
    }

    public interface ShareCallback {
    }
}
