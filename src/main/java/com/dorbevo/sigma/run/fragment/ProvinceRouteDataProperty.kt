package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reflective getter for CallaRenState.provinceRouteData; a receiver of any other type throws
 * ClassCastException.
 */
internal object ProvinceRouteDataProperty : PropertyReference1Impl(CallaRenState::class, "provinceRouteData", "getProvinceRouteData()Ljava/util/List;") {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenState).provinceRouteData
    }
}
