package zb;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;

import java.util.List;

/**
 * Told of the picker's selection changes.
 */
public interface ResultCallback {

    /**
     * @param item the item whose check state changed
     * @param checked its new state
     * @param selectedItems the whole selection after the change
     * @param reachedLimit whether the selection is at the page's limit
     */
    void onSelectChanged(Item item, boolean checked, List<Item> selectedItems, boolean reachedLimit);

    /** Called when an item is about to be checked, before the count is checked. */
    void onSelectCountCheck();

    /** Called when the picker page closes. */
    void onFinish();

    /**
     * Handed the page's config and the picker's interaction callback when the picker's views are
     * bound, before anything is selected; ignored by default.
     */
    default void init(MaterialSelectPageCfg pageConfig, Object interactCallback) {
    }
}
