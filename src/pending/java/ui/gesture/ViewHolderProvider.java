package ui.gesture;

import android.view.View;
import android.view.ViewGroup;

/**
 * canHandle decides whether this provider builds views for a given parent.
 */
public interface ViewHolderProvider {

    boolean canHandle(ViewGroup parent);

    View createView(ViewGroup parent, int viewType);

    ClickedAction toViewHolder(View v);
}
