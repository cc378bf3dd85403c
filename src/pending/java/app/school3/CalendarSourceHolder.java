package app.school3;

import app.fragment.ServiceLocator;
import app.holder.BaseHolder;

/**
 * Holds a single final value wrapping a ServiceLocator created with argument 22.
 */
public final class CalendarSourceHolder extends BaseHolder {

    public final kotlin.Lazy api;

    public CalendarSourceHolder() {
        ServiceLocator serviceLocator = new ServiceLocator(22);
        this.api = kotlin.LazyKt.lazy(serviceLocator);
    }
}
