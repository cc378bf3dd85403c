package app.ui2;

import android.view.View;

import com.dorbevo.sigma.album.api.data.Item;

/**
 * Receives clicks and selections of album items.
 */
public interface ItemActionListener {

    /**
     * @param view item view
     * @param item item 数据
     */
    public void onItemClick(View view, Item item);

    /**
     * @param item item 数据
     */
    public void onItemSelected(Item item);

    /** The picked item was replaced by newItem; listeners that keep no list ignore it. */
    default void updateSelectedItems(Item oldItem, Item newItem) {
    }

    /** The go-next button may need another state after the selection changed. */
    default void refreshGoNextState() {
    }

    /** The delete icon of item was tapped. */
    default void deleteItem(Item item) {
    }

    /** The item's entrance was tapped, with no view passed. */
    default void onItemClick(Item item) {
    }
}
