package cc;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;

import java.util.List;

import bottombar.BottomGoNextView;

/**
 * The bar below the picker's grid that lists the selected items.
 */
public interface BottomBar {

    /** Shows the current selection. */
    void updateSelectedItems(List<Item> items);

    /** The padding the grid keeps below its last row so the bar does not cover it. */
    int getRecyclerViewBottomPadding();

    void setPageConfig(MaterialSelectPageCfg config);

    /** Whether the bar is shown at all. */
    boolean shouldShow();

    /** Whether single check changes are passed on to {@link #onItemCheckChanged}. */
    boolean isItemSyncEnabled();

    void onItemCheckChanged(Item item, boolean checked);

    void setOnItemInteractListener(BottomGoNextView.OnItemInteractListener listener);
}
