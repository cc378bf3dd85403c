/*
 * View model whose RunGameApi client, from the "edith" service, is built only on the first read of
 * lazyValue.
 */
package app.school;

import app.config.AppConfigHolder;
import com.dorbevo.sigma.run.service.RunGameApi;
import viewmodel.BaseViewModel;

public final class TaskViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public TaskViewModel() {
        lazyValue = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGameApi.class));
    }
}
