package app.image.loader;

/**
 * A factory interface for creating a model loader for the given model and data types.
 *
 * @param <Model> The model type that will be converted into data.
 * @param <Data>  The type of the data.
 */
public interface ModelLoaderFactory<Model, Data> {
    /**
     * Builds a model loader.
     *
     * @param multiFactory The factory used to build the loader.
     */
    com.bumptech.glide.load.model.ModelLoader<Model, Data> build(com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory);
}
