package app.bridge.provider;

import app.account3.IndexedSupplier;
import app.provider.BaseProvider;

import j80.j_2;

public final class DefaultCallbackProvider extends BaseProvider {
    public final j_2 provider;

    /**
     * Built once in the constructor; the final field is never reassigned.
     */
    public DefaultCallbackProvider() {
        this.provider = new j_2<>(new IndexedSupplier(17));
    }
}
