package cc;

import android.view.View;

/**
 * The camera entry a page adds to the picker.
 */
public interface CaptureHelper {

    /** The view the picker places in (and removes from) its layout. */
    View getView();

    /** Called when the selection changed. */
    void refresh();

    /** Called when the picker is destroyed. */
    void onDestroy();
}
