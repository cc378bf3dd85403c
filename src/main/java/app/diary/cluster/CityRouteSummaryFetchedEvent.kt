/*
 * Holds lists of city and province runway summaries together with a school id, as one immutable
 * value.
 */
package app.diary.cluster

import app.callaren.CityRunwaySummary
import app.callaren.ProvinceRunwaySummary

data class CityRouteSummaryFetchedEvent(
    val cityRunwaySummary: List<CityRunwaySummary>,
    val provinceRunwaySummary: List<ProvinceRunwaySummary>,
    val schoolId: String
)
