package app.school;

import publish.PublishProviderFactory;
import viewmodel.BaseViewModel;

public final class ExamViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ExamViewModel() {
        // A new provider is built per instance and never shared between them.
        PublishProviderFactory publishProviderFactory = new PublishProviderFactory(18);
        lazyValue = kotlin.LazyKt.lazy(publishProviderFactory);
    }
}
