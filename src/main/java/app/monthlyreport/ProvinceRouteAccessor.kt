/*
 * Returns the provinceRouteData list of a MonthlyReportState unchanged, so the result may be null.
 */
package app.monthlyreport

import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState

class ProvinceRouteAccessor {
    companion object {
        fun get(o: MonthlyReportState): List<*>?  {
            return  o.provinceRouteData
        }
    }
}
