package db;

/**
 * A component driven through its host's lifecycle, which tells whether it is enabled and in debug mode.
 */
public interface CompositeExperimentalOptions {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRelease();

    Boolean isEnabled();

    Boolean isDebug();
}
