/*
 * Zero-argument callback that, when invoked, reads the fragment's view model state and runs a
 * DeleteSelsaRixAction built from the stored position, the fragment and the record.
 */
package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import selsarix.SelsaRixVo;
import com.airbnb.mvrx.ViewModelStateContainerKt;

public final class DataImportNavigator implements kotlin.jvm.functions.Function0 {
    public final DataImportFragment fragment;
    public final SelsaRixVo.SelsaRixInfo activeDateRecord;
    public final int position;

    @Override
    public final Object invoke() {
        DataImportFragment fragment = this.fragment;
        // The action runs inside withState, so it sees the state as it is at invoke time, not when
        // this callback was built.
        ViewModelStateContainerKt.withState(fragment.getViewModel(), new DeleteSelsaRixAction(position, fragment, activeDateRecord));
        return kotlin.Unit.INSTANCE;
    }

    public DataImportNavigator(int position, DataImportFragment fragment, SelsaRixVo.SelsaRixInfo activeDateRecord) {
        this.fragment = fragment;
        this.activeDateRecord = activeDateRecord;
        this.position = position;
    }
}
