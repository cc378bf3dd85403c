package app.bridge.provider;

import app.account3.IndexedSupplier;
import app.base.BaseProvider;
import com.dorbevo.sigma.monthlyreport.api.MonthlyReportUploadApi;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultCallbackProvider extends BaseProvider {
    public final Lazy<MonthlyReportUploadApi> provider;

    /**
     * Built once in the constructor; the final field is never reassigned.
     */
    public DefaultCallbackProvider() {
        this.provider = LazyKt.lazy(new IndexedSupplier(17));
    }
}
