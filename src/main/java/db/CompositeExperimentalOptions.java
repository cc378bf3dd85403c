package db;

import app.jsengine2.TemplateManager;

/**
 * A component driven through its host's lifecycle, which tells whether it is enabled and in debug mode,
 * gives the rendered template it works on (if any) and makes its own cache.
 */
public interface CompositeExperimentalOptions {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRelease();

    Boolean isEnabled();

    Boolean isDebug();

    TemplateManager.RendererContext getRendererContext();

    Object createCache();
}
