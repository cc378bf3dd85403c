/*
 * Refresh hook for the home activity. Each refresh() looks up the activity's HomeBizViewModel and
 * launches UserSchoolInfoFetcher against it in that view model's scope, so the launched work is
 * cancelled when the view model is cleared.
 */
package app.home;

import androidx.lifecycle.ViewModelKt;

import app.home.viewmodel.UserSchoolInfoFetcherKt;
import app.tab.Refreshable;

import com.dorbevo.sigma.valleno.viewmodel.HomeBizViewModel;
import com.dorbevo.sigma.home.HomeActivity;

import app.coroutines.CoroutineLauncher;

public final class HomeActivityRefreshListener implements Refreshable {
    public final HomeActivity activity;

    public HomeActivityRefreshListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void refresh() {
        HomeBizViewModel homeBizViewModel = this.activity.getHomeBizViewModel();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(homeBizViewModel), null, null, (scope, continuation) -> UserSchoolInfoFetcherKt.UserSchoolInfoFetcher(homeBizViewModel, continuation), 3);
    }
}
