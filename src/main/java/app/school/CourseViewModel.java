/*
 * View model whose RunGameApi client is built from the "edith" service only when lazyValue is
 * first read.
 */
package app.school;

import app.config.AppConfigHolder;
import com.dorbevo.sigma.run.service.RunGameApi;
import viewmodel.BaseViewModel;

public final class CourseViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public CourseViewModel() {
        lazyValue = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGameApi.class));
    }
}
