package app.template;

public interface TemplateLoader {
    TemplatePackageSource create(TemplateSpec spec);

    void clearCache();

    boolean isReady(String name, boolean force);

    /**
     * The async load returns the source wrapped in a Single; create builds one directly from a
     * TemplateSpec.
     */
    io.reactivex.Single<TemplatePackageSource> loadAsync(String name, boolean preload, boolean allowRemote);

}
