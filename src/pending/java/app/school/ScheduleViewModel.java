package app.school;

import fragment.ServiceLocator;
import viewmodel.BaseViewModel;

public final class ScheduleViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ScheduleViewModel() {
        // Each instance builds its own provider, so no state is shared between view models.
        ServiceLocator serviceLocator = new ServiceLocator(25);
        lazyValue = kotlin.LazyKt.lazy(serviceLocator);
    }
}
