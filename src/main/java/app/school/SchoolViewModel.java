/*
 * Supplies a SchoolApi client made from the "edith" service. getSchoolApi creates it on the first
 * call and returns the same instance afterward.
 */
package app.school;

import com.dorbevo.sigma.run.service.SchoolApi;

import app.config.AppConfigHolder;
import viewmodel.BaseViewModel;

public final class SchoolViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public SchoolViewModel() {
        lazyValue = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(SchoolApi.class));
    }

    public final SchoolApi getSchoolApi() {
        return (SchoolApi) this.lazyValue.getValue();
    }
}
