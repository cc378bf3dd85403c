/*
 * View model that defers creating its RunGameApi client from the "edith" service until lazyValue
 * is first read.
 */
package app.school;

import app.config.AppConfigHolder;
import com.dorbevo.sigma.run.service.RunGameApi;
import viewmodel.BaseViewModel;

public final class RewardViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public RewardViewModel() {
        lazyValue = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGameApi.class));
    }
}
