package config2;

import app.base.BaseHolder;
import app.oncall.ServiceProvider;
import j80.j_2;

public final class ConfigHolder extends BaseHolder {

    /**
     * Each holder builds its own store eagerly, when the holder is constructed.
     */
    public final j_2 store = new j_2<>(new ServiceProvider(18));
}
