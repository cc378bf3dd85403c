/*
 * View model that creates a RunGameApi client from the "edith" service lazily, on the first read
 * of lazyValue.
 */
package app.school;

import app.config.AppConfigHolder;
import com.dorbevo.sigma.run.service.RunGameApi;
import viewmodel.BaseViewModel;

public final class ExamViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ExamViewModel() {
        lazyValue = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGameApi.class));
    }
}
