/*
 * View model holding a lazily built RunGameApi client from the "edith" service; nothing is created
 * until lazyValue is read.
 */
package app.school;

import app.config.AppConfigHolder;
import com.dorbevo.sigma.run.service.RunGameApi;
import viewmodel.BaseViewModel;

public final class ProfileViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ProfileViewModel() {
        lazyValue = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGameApi.class));
    }
}
