/*
 * Adapts ItemActionListener to a NoSlotBottomGoNextView. Item clicks and selections go to the
 * listener the view returns from getMListener, which is read anew on each call, and are dropped
 * while that listener is null. The other interface methods keep their empty defaults.
 */
package app.ui2;

import android.view.View;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextView;

// Left: GoNextContract is held nowhere; the built NoSlotBottomGoNextView (.kt) keeps a BottomGoNextView.OnItemInteractListener, which has no onItemClick/onItemSelected.
import db.GoNextContract;

public final class BottomGoNextViewCallback implements ItemActionListener {

    public final NoSlotBottomGoNextView view;

    public BottomGoNextViewCallback(NoSlotBottomGoNextView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(View itemView, Item item) {
        GoNextContract.Listener listener = view.getMListener();
        if (listener != null) {
            listener.onItemClick(itemView, item);
        }
    }

    @Override
    public final void onItemSelected(Item item) {
        GoNextContract.Listener listener = view.getMListener();
        if (listener != null) {
            listener.onItemSelected(item);
        }

    }
}
