package app.post;

import com.ixrara.slytherin.biz_post.api.PostApi;

import app.config.AppConfigHolder;

import httpclient.ServiceCreator;

import app.di.providers.ServiceProvider;

import lang.SynchronizedLazy;

import java.util.HashMap;

import baserepo.BaseRepository;

public final class PostApiHolder extends BaseRepository {
    public final Object postApi;

    public PostApiHolder(int i) {
        super();
        Object value;
        // Any value other than 1 creates the service immediately, while 1 defers it to a SynchronizedLazy.
        // postApi's runtime type therefore depends on i.
        if (i != 1) {
            HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
            value = AppConfigHolder.serviceCreators.get("edith").create(PostApi.class);
        } else {
            ServiceProvider provider = new ServiceProvider(27);
            value = new SynchronizedLazy<>(provider);
        }
        this.postApi = value;
    }
}
