package w2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.album.api.ui.SlotMaterialSelectListAdapter;

/**
 * A slot's delete button: hands the button and the holder's position at click time to the
 * adapter's other slot listener, itemLongClickListener. kind is the case number the call site names.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final SlotMaterialSelectListAdapter adapter;
    public final SlotMaterialSelectListAdapter.ViewHolder holder;
    public final int kind;

    public DeleteClickListener(SlotMaterialSelectListAdapter adapter, SlotMaterialSelectListAdapter.ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.invoke(v, position);
        }
    }
}
