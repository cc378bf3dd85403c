package app.school;

import publish.PublishProviderFactory;
import viewmodel.BaseViewModel;

public final class ExamViewModel extends BaseViewModel {
    public final j80.j_2 lazyValue;

    public ExamViewModel() {
        // A new provider is built per instance and never shared between them.
        PublishProviderFactory publishProviderFactory = new PublishProviderFactory(18);
        lazyValue = new j80.j_2<>(publishProviderFactory);
    }
}
