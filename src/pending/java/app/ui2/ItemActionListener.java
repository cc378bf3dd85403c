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
}
