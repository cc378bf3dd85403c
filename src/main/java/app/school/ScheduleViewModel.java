/*
 * View model with a RunGameApi client from the "edith" service, created on the first read of
 * lazyValue rather than at construction.
 */
package app.school;

import app.config.AppConfigHolder;
import com.dorbevo.sigma.run.service.RunGameApi;
import viewmodel.BaseViewModel;

public final class ScheduleViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ScheduleViewModel() {
        lazyValue = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGameApi.class));
    }
}
