/*
 * Click handler for one row of a prize-size adapter that passes the row position and that row's
 * data entry to the adapter's item listener.
 */
package app.prize;

import android.view.View;

import com.dorbevo.sigma.run.adapter.PrizeSizeAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrizeSizeClickListener implements View.OnClickListener {

    public final PrizeSizeAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        PrizeSizeAdapter prizeAdapter = this.adapter;
        int position = this.position;
        Function2<Integer, String, Unit> listener = prizeAdapter.getItemClickListener();
        // With no listener set the click does nothing; otherwise the stored position must still
        // index the adapter's current data list.
        if (listener != null) {
            listener.invoke(position, prizeAdapter.getDataList().get(position));
        }
    }

    public PrizeSizeClickListener(PrizeSizeAdapter prizeSizeAdapter, int position) {
        this.adapter = prizeSizeAdapter;
        this.position = position;
    }
}
