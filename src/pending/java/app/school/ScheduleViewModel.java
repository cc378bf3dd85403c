package app.school;

import app.clipboard2.DeferredProvider;
import viewmodel.BaseViewModel;

public final class ScheduleViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ScheduleViewModel() {
        // Each instance builds its own provider, so no state is shared between view models.
        DeferredProvider serviceLocator = new DeferredProvider(16);
        lazyValue = kotlin.LazyKt.lazy(serviceLocator);
    }
}
