/*
 * Callback contract for a selectable item list. It binds a layout to a MaterialItem, reports item
 * changes with bind and selected flags plus a payload, matches strings by name or value, and
 * handles clicks.
 */
package ub;

import android.view.View;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.select.ui.item.MaterialItem;
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout;

public interface SelectItemListener {
    void bindItemLayout(MaterialSelectItemLayout layout, MaterialItem item);

    void onItemChanged(Item item, boolean bind, boolean selected, Object payload);

    boolean isSameName(String item, String name);

    boolean isSameValue(String item, String value);

    void onItemClick(View view, Item item);
}
