package app.school;

import app.response.LazyValueProvider;
import viewmodel.BaseViewModel;

public final class TaskViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public TaskViewModel() {
        // Every instance builds its own provider; no provider is shared between instances.
        LazyValueProvider lazyValueProvider = new LazyValueProvider(15);
        lazyValue = kotlin.LazyKt.lazy(lazyValueProvider);
    }
}
