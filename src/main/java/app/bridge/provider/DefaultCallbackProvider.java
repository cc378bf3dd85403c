package app.bridge.provider;

import app.base.BaseProvider;
import app.config.AppConfigHolder;
import com.dorbevo.sigma.monthlyreport.api.MonthlyReportUploadApi;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultCallbackProvider extends BaseProvider {
    public final Lazy<MonthlyReportUploadApi> provider;

    /**
     * Built once in the constructor; the final field is never reassigned.
     */
    public DefaultCallbackProvider() {
        // The upload API is built for the "edith" host on first use.
        this.provider = LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(MonthlyReportUploadApi.class));
    }
}
