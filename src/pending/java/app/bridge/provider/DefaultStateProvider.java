package app.bridge.provider;

import app.di.providers.ServiceProvider;
import app.provider.BaseProvider;

import j80.j_2;

public final class DefaultStateProvider extends BaseProvider {
    public final j_2 provider;

    /**
     * The provider is built once here and never reassigned.
     */
    public DefaultStateProvider() {
        this.provider = new j_2<>(new ServiceProvider(19));
    }
}
