package app.discover;

/**
 * The app's side of the React Native container: its lifecycle hooks, the build type and image
 * caller context it reports, and the load events it may observe.
 */
public interface LoadCallback {
    void onInit();

    void onStart();

    long currentTimeMillis();

    void onStop();

    void onPause();

    void onResume();

    void onCancel();

    void onComplete();

    void onRelease();

    /**
     * One of BuildType's type strings.
     */
    String buildType();

    String contextName();

    default void onSchemeRequested() {
    }

    default void onLoadRequested() {
    }

    default void onLoadStateChanged() {
    }

    default void onLoaded() {
    }
}
