/*
 * Snackbar callback for the data import fragment: on any dismissal other than by its action, it
 * dispatches a StateResetLambda of kind 17 to the view model, and in every case it clears the
 * fragment's snackbar field.
 */
package app.connect.listener;

import com.google.android.material.snackbar.Snackbar;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import app.lambdas.StateResetLambda;
import mvi.AgeSettingStore;

public final class DataImportSnackbarCallback extends Snackbar.Callback {
    public final DataImportFragment fragment;

    public DataImportSnackbarCallback(DataImportFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        DataImportFragment fragment = this.fragment;
        // 1 is the dismiss event for the snackbar's action button
        if (event != 1) {
            AgeSettingStore viewModel = fragment.getViewModel();
            viewModel.dispatch(new StateResetLambda(17));
        }
        // Cleared after the dispatch so the fragment no longer holds the dismissed snackbar.
        fragment.snackbar = null;
    }
}
