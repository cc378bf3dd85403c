package n9;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.album.api.ui.SlotMaterialSelectListAdapter;

/**
 * A slot's click: hands the clicked view and the holder's position at click time to the adapter's
 * item click listener. kind is the case number the call site names.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final SlotMaterialSelectListAdapter adapter;
    public final SlotMaterialSelectListAdapter.ViewHolder holder;
    public final int kind;

    public ItemClickListener(SlotMaterialSelectListAdapter adapter, SlotMaterialSelectListAdapter.ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.itemClickListener != null) {
            adapter.itemClickListener.invoke(v, position);
        }
    }
}
