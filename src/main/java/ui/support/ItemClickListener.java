/*
 * Handles a click on an item in a CommonListPopWindow list. It runs the view tracker for the click
 * first, unless the page config turns tracking off, and then reports the position to the pop
 * window's pick listener.
 */
package ui.support;

import android.view.View;
import android.widget.AdapterView;

import app.zalnoren.proto.EventType;

import track.ViewTracker;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.select.widget.CommonListPopWindow;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final CommonListPopWindow popWindow;

    public ItemClickListener(CommonListPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CommonListPopWindow popWindow = this.popWindow;
        MaterialSelectPageCfg selectConfig = popWindow.getSelectConfig();
        boolean trackingDisabled;
        // Tracking stays on when there is no select config, and only a config whose needSdkTracker
        // is false turns it off.
        if (selectConfig != null) {
            trackingDisabled = !selectConfig.getNeedSdkTracker();
        } else {
            trackingDisabled = false;
        }

        if (!trackingDisabled) {
            ViewTracker tracker = ViewTracker.INSTANCE;
            // The tracker call runs while holding the lock of the shared ViewTracker instance.
            synchronized (tracker) {
                tracker.b(popWindow.getListView(), EventType.CLICK, new PositionSupplier(position));
            }
        }

        CommonListPopWindow.ItemPickListener listener = popWindow.getListener();
        if (listener != null) {
            listener.onItemPicked(position);
        }
    }
}
