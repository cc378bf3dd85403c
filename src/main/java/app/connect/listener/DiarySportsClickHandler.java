/*
 * Click listener for one timeline item in the data import list. It reads the data source from the
 * state captured at build time and, inside withState, runs a MultiStepLambda of kind 1 with that
 * source, the item's SelsaRixInfo and the fragment. The model, views and position passed to
 * onClick are ignored.
 */
package app.connect.listener;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.state.DataImportState;
import com.dorbevo.sigma.connect.view.diary.TimeLineSelsaRixView;
import app.diary.timeline.TimeLineSelsaRixViewModel;
import app.album.callbacks.MultiStepLambda;
import selsarix.SelsaRixVo;
import com.airbnb.mvrx.ViewModelStateContainerKt;

public final class DiarySportsClickHandler implements OnModelClickListener<TimeLineSelsaRixViewModel, TimeLineSelsaRixView> {
    public final DataImportFragment fragment;
    public final SelsaRixVo.SelsaRixInfo wristBand;
    public final DataImportState state;

    @Override
    public final void onClick(TimeLineSelsaRixViewModel model, TimeLineSelsaRixView parentView, View clickedView, int position) {
        // The source comes from the captured state, not from the state that withState supplies.
        int currentDataSource = state.getCurrentDataSource();
        DataImportFragment fragment = this.fragment;
        ViewModelStateContainerKt.withState(fragment.getViewModel(), new MultiStepLambda(currentDataSource, wristBand, 1, fragment));
    }

    public DiarySportsClickHandler(DataImportFragment fragment, SelsaRixVo.SelsaRixInfo wristBand, DataImportState state) {
        this.fragment = fragment;
        this.wristBand = wristBand;
        this.state = state;
    }
}
