/*
 * Immutable, parcelable record for one city grid cell. @Parcelize generates the Parcel code, and
 * only cityName, routeCount, routeUnit and distance have no defaults.
 */
package com.dorbevo.sigma.run.diary.adapter

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CallaRenCityItem(
    val cityCode: String? = null,
    val countryCode: String? = null,
    val cityName: String,
    val routeCount: Int,
    val routeUnit: String,
    val distance: Long,
    val visitDate: String? = null,
    val countryImgUrl: String? = null,
    val isNewItem: Boolean = false,
    val lat: Double = 0.0,
    val lng: Double = 0.0
) : Parcelable
