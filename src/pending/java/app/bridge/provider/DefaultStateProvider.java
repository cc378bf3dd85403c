package app.bridge.provider;

import app.di.providers.ServiceProvider;
import app.base.BaseProvider;
import com.dorbevo.sigma.monthlyreport.api.MonthlyReportApi;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultStateProvider extends BaseProvider {
    public final Lazy<MonthlyReportApi> provider;

    /**
     * The provider is built once here and never reassigned.
     */
    public DefaultStateProvider() {
        this.provider = LazyKt.lazy(new ServiceProvider(19));
    }
}
