/*
 * Long-click listener that opens the fragment's delete dialog for one SelsaRixInfo item, passing
 * the data source read from the state captured when the listener was built.
 */
package app.connect.listener;

import android.view.View;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.state.DataImportState;
import selsarix.SelsaRixVo;

public final class DataImportLongClickListener implements View.OnLongClickListener {
    public final DataImportFragment fragment;
    public final SelsaRixVo.SelsaRixInfo wristBand;
    public final DataImportState state;

    @Override
    public final boolean onLongClick(View view) {
        fragment.showDeleteDialog(wristBand, state.getCurrentDataSource());
        // Returning true marks the long click as consumed, so the view does not also fire a normal
        // click.
        return true;
    }

    public DataImportLongClickListener(DataImportFragment fragment, SelsaRixVo.SelsaRixInfo wristBand, DataImportState state) {
        this.fragment = fragment;
        this.wristBand = wristBand;
        this.state = state;
    }
}
