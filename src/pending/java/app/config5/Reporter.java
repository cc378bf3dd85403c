package app.config5;

import config.ConfigState;

/**
 * Reports a clicked action by name. ReporterCallback receives a state, or a failure code with its
 * error.
 */
public interface Reporter {
    void report(String name, ClickedAction action);

    interface ReporterCallback {
        void onResult(ConfigState state);

        void onFailure(int code, Throwable error);
    }
}
