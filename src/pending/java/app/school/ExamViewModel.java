package app.school;

import app.publish.ProviderFactory;
import viewmodel.BaseViewModel;

public final class ExamViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ExamViewModel() {
        // A new provider is built per instance and never shared between them.
        ProviderFactory publishProviderFactory = new ProviderFactory(18);
        lazyValue = kotlin.LazyKt.lazy(publishProviderFactory);
    }
}
