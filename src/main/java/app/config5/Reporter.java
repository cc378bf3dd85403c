package app.config5;

import config.ConfigState;

/**
 * Reports under a name to a ReporterCallback, which receives a state, or a failure code with its
 * error.
 */
public interface Reporter {
    void report(String name, ReporterCallback callback);

    interface ReporterCallback {
        void onResult(ConfigState state);

        void onFailure(int code, Throwable error);
    }
}
