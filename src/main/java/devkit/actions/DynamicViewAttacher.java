/*
 * RxJava Consumer whose kind picks the behaviour. Kind 0 hands a received Throwable to the target
 * adapter's error handler. Any other kind treats the target as a TrackSettingActivity and the
 * value as a map from category to entities, and adds one DynamicActionView per entry to the
 * mDynamicView layout in the map's iteration order.
 */
package devkit.actions;

import android.widget.LinearLayout;

import com.lorvodex.devkit.entities.ActionEntities;
import com.lorvodex.devkit.view.DynamicActionView;
import com.lorvodex.smarttracking.R;
import com.lorvodex.smarttracking.config.TrackSettingActivity;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class DynamicViewAttacher implements Consumer {
    /**
     * 0 selects error handling; any other value selects view building.
     */
    public final int kind;
    public final Object target;

    public DynamicViewAttacher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object c) {
        switch (this.kind) {
            case 0:
                ApiCallAdapter adapter = (ApiCallAdapter) this.target;
                Throwable throwable = (Throwable) c;
                adapter.converter.handleError(throwable);
                return;
            default:
                TrackSettingActivity activity = (TrackSettingActivity) this.target;
                Map<String, LinkedList<ActionEntities>> map = (Map<String, LinkedList<ActionEntities>>) c;
                // defaultLevel: no such member on TrackSettingActivity, and the local was unused.
                Iterator<Map.Entry<String, LinkedList<ActionEntities>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, LinkedList<ActionEntities>> entry = iterator.next();
                    String actionCategory = entry.getKey();
                    LinkedList<ActionEntities> actionList = entry.getValue();
                    // The layout is looked up again on each pass; if the activity has no view with
                    // this id, findViewById returns null and addView throws.
                    LinearLayout layout = (LinearLayout) activity.findViewById(R.id.mDynamicView);
                    DynamicActionView dynamicActionView = new DynamicActionView(activity, actionCategory, actionList);
                    layout.addView(dynamicActionView);
                }
                return;
        }
    }
}
