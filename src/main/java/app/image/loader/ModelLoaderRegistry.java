/*
 * Holds a Glide MultiModelLoaderFactory built over the given pool, plus a map from model class to
 * the list of loaders kept for it; the shown members only create and hold these and add no
 * entries.
 */
package app.image.loader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pool.FactoryPools;

public final class ModelLoaderRegistry {
    public final com.bumptech.glide.load.model.MultiModelLoaderFactory delegate;
    public final ModelLoaderRegistry.ModelLoaderMap multiClassMap = new ModelLoaderRegistry.ModelLoaderMap();

    public static final class ModelLoaderMap {

        /**
         * Entries are keyed by model class with a wildcard type, so readers must cast an entry
         * back to its Model type.
         */
        public final Map<Class<?>, ModelLoaderRegistry.ModelLoaderMap.ModelLoaderEntry<?>> entries = new HashMap<>();

        public static final class ModelLoaderEntry<Model> {

            public final List<com.bumptech.glide.load.model.ModelLoader<Model, ?>> loaders;

            public ModelLoaderEntry(List<com.bumptech.glide.load.model.ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }

        }

    }

    public ModelLoaderRegistry(FactoryPools.FactoryPool pool) {
        com.bumptech.glide.load.model.MultiModelLoaderFactory multiModelLoaderFactory = new com.bumptech.glide.load.model.MultiModelLoaderFactory(pool);
        delegate = multiModelLoaderFactory;
    }
}
