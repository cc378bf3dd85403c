/*
 * Returns the cityRouteData list of a MonthlyReportState unchanged, so the result may be null.
 */
package app.monthlyreport

import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState

class CityRouteAccessor {
    companion object {
        fun get(o: MonthlyReportState): List<*>?  {
            return  o.cityRouteData
        }
    }
}
