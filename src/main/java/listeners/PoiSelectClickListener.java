package listeners;

import android.view.View;

import com.ixrara.slytherin.data.poi.PoiInfo;
import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.linkParse.LinkJourneyRecyclerViewAdapter;

/**
 * Click on a POI card in LinkJourneyRecyclerViewAdapter (kind 0, the only one built): toggles the POI's inner id
 * in the shared selected set, shows the matching checkbox icon and tells the adapter's owner the selection changed.
 */
public final class PoiSelectClickListener implements View.OnClickListener {
    public final LinkJourneyRecyclerViewAdapter.PoiCardViewHolder holder;
    public final PoiInfo poi;
    public final int kind;

    public PoiSelectClickListener(LinkJourneyRecyclerViewAdapter.PoiCardViewHolder holder, PoiInfo poi, int kind) {
        this.holder = holder;
        this.poi = poi;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        String id = poi.getInnerPoiId();
        boolean selected = !holder.selectedIds.remove(id);
        if (selected) {
            holder.selectedIds.add(id);
        }
        holder.checkbox.setImageResource(selected ? R.drawable.icon_select : R.drawable.icon_unselect);
        holder.onItemSelected.invoke();
    }
}
