package ui.gesture;

import android.view.View;
import android.view.ViewGroup;

/**
 * canHandle decides whether this provider builds views for a given parent.
 */
public interface ViewHolderProvider {

    boolean canHandle(ViewGroup parent);

    View createView(ViewGroup parent, int viewType);

    // Left: ClickedAction (a holder type renamed by the name tool) is held nowhere; reflect.model.ClickedAction is Kotlin's KTypeParameter, not a view holder.
    ClickedAction toViewHolder(View v);
}
