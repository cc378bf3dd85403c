/*
 * Carries an optional place description from province down to street address, with each part null
 * when absent.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class GeoInfo(
	val province: String? = null,
	val city: String? = null,
	val cityCode: String? = null,
	val area: String? = null,
	val address: String? = null,
) {
	override fun toString(): String {
		return "GeoInfo(province=$province, city=$city, cityCode=$cityCode, area=$area, address=$address)"
	}
}
