package app.oncall;

import j80.j_2;

public final class ServiceHolder {
    /**
     * Created once at class load. It wraps the index-0 provider, which creates the OncallApi
     * client.
     */
    public static final j_2 instance = new j_2<>(new ServiceProvider(0));
}
