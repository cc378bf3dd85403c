/*
 * Forwards a click on a material tile to the holder's item callback, passing the tapped view and
 * item, and does nothing when no callback is set.
 */
package app.album.holder;

import android.view.View;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.select.ui.item.MaterialItem;
import com.dorbevo.sigma.album.select.ui.viewholder.MaterialItemHolder;
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout;
import ub.SelectItemListener;

public final class MaterialItemClickTask implements Runnable {
    public final Item item;
    public final MaterialItemHolder holder;
    public final View view;

    public MaterialItemClickTask(MaterialItemHolder holder, MaterialItem item, MaterialSelectItemLayout view, int i) {
        this.holder = holder;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void run() {
        // The callback is read when the task runs rather than when it is built, so a listener set
        // after construction still receives the click.
        SelectItemListener callback = this.holder.getItemCallback();
        if (callback != null) {
            callback.onItemClick(this.view, this.item);
        }
    }
}
