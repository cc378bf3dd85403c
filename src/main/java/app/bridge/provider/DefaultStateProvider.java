package app.bridge.provider;

import app.config.AppConfigHolder;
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
        // The report API is built for the "edith" host on first use.
        this.provider = LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(MonthlyReportApi.class));
    }
}
