/*
 * Seven no-argument void hooks: an extension observes each lifecycle step and hands nothing back
 * to the fragment.
 */
package zb;

/**
 * Follows the picker fragment's lifecycle.
 */
public interface FragmentExtension {

    void onCreate();

    void beforeCreateView();

    void afterCreateView();

    void onResume();

    void onPause();

    void onDestroyView();

    void onDestroy();
}
