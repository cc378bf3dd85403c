package app.school;

import app.oncall.ServiceProvider;
import viewmodel.BaseViewModel;

public final class CourseViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public CourseViewModel() {
        // Each instance builds its own provider, so no state is shared.
        ServiceProvider serviceProvider = new ServiceProvider(27);
        lazyValue = kotlin.LazyKt.lazy(serviceProvider);
    }
}
