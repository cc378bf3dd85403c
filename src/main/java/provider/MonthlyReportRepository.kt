package provider

import app.config.AppConfigHolder
import com.dorbevo.sigma.monthlyreport.api.MonthlyReportApi

/** The monthly report's data source: the report API, created on first use. */
class MonthlyReportRepository {
    val provider: Lazy<MonthlyReportApi> = lazy {
        AppConfigHolder.getService("edith").create(MonthlyReportApi::class.java)
    }
}
