package app.shoes.net;

import base.BaseApiHolder;
import com.dorbevo.sigma.valleno.repo.MemoryGenerateApi;
import factory.LazyInitializer;
import j80.j_2;

public final class MemoryGenerateApiHolder extends BaseApiHolder {
    public final j_2 api;

    /**
     * Casts whatever the lazy holder yields, so a value of another type fails here with
     * ClassCastException.
     */
    public final MemoryGenerateApi getApi() {
        return (MemoryGenerateApi)this.api.getValue();
    }

    public MemoryGenerateApiHolder() {
        super();
        // The API instance is created lazily on first access
        this.api = new j_2<>(new LazyInitializer(17));
    }
}
