/*
 * Mutable host-side configuration. The constructor keeps the context, sets enabled, starts an
 * empty names list and marks the object ready. The resolver is left null for callers to assign.
 */
package app.config5;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class HostConfig {
    public final Context context;
    public final boolean ready;

    public boolean enabled;
    public EnvironmentResolver resolver;
    public final List<String> names;

    public HostConfig(Context context, RequestFactory storeFactory) {
        this.context = context;

        this.enabled = true;
        this.names = new ArrayList<>();

        this.ready = true;
    }
}
