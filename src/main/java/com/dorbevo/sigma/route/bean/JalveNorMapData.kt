/*
 * Bundles optional location data filled by Gson: a center, track points, facility points, start
 * and end locations, place names and a zoom level. It crosses Android component boundaries as a
 * Parcelable built from the same pieces as the other beans. An int presence flag comes before each
 * nullable non-string field, nested JalveNorLocation and JalveNorFacilityPoi records are written
 * inline, and each list is written as a flag, a size, then its items. createFromParcel reads the
 * fields in exactly the order writeToParcel wrote them, so any change to one side must be mirrored
 * on the other.
 */
package com.dorbevo.sigma.route.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JalveNorMapData(
    @SerializedName("centerLocation")
    val centerLocation: JalveNorLocation? = null,
    @SerializedName("markerPriority")
    val markerPriority: Int? = null,
    @SerializedName("trackPoints")
    val trackPoints: MutableList<JalveNorLocation>? = null,
    @SerializedName("facilityPois")
    val facilityPois: MutableList<JalveNorFacilityPoi>? = null,
    @SerializedName("startLocationName")
    val startLocationName: String? = null,
    @SerializedName("startLocation")
    val startLocation: JalveNorLocation? = null,
    @SerializedName("endLocation")
    val endLocation: JalveNorLocation? = null,
    @SerializedName("trackPicUrl")
    val trackPicUrl: String? = null,
    @SerializedName("countryName")
    val countryName: String? = null,
    @SerializedName("cityName")
    val cityName: String? = null,
    @SerializedName("zoomLevel")
    val zoomLevel: Float? = null,
) : Parcelable {

    /**
     * Treats zero and negative zoom as unset: null stays null, 0f and -1f give null, and 12.5f
     * gives 12.5f, so callers can fall back with a single null check.
     */
    fun getPositiveZoomLevel(): Float? {
        return zoomLevel?.takeIf { it > 0f }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(centerLocation == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            centerLocation.writeToParcel(dest, flags)
        }
        if(markerPriority == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(markerPriority)
        }
        // An empty list writes flag 1 and size 0, so it reads back as an empty list rather than
        // null; a list of two points writes 1, 2, then both points.
        if(trackPoints == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(trackPoints.size)
            for(item in trackPoints){
                item.writeToParcel(dest, flags)
            }
        }
        if(facilityPois == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(facilityPois.size)
            for(item in facilityPois){
                item.writeToParcel(dest, flags)
            }
        }
        // Strings need no flag because writeString records null itself, but they must stay in this
        // position between the lists and startLocation.
        dest.writeString(startLocationName)
        if(startLocation == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            startLocation.writeToParcel(dest, flags)
        }
        if(endLocation == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            endLocation.writeToParcel(dest, flags)
        }
        dest.writeString(trackPicUrl)
        dest.writeString(countryName)
        dest.writeString(cityName)
        if(zoomLevel == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeFloat(zoomLevel)
        }
    }

    companion object CREATOR : Parcelable.Creator<JalveNorMapData> {

        /**
         * The arguments are positional and follow the constructor order, which matches the write
         * order.
         */
        override fun createFromParcel(parcel: Parcel): JalveNorMapData {
            return JalveNorMapData(
                if(parcel.readInt() == 0){
                    null
                }else{
                    JalveNorLocation.CREATOR.createFromParcel(parcel)
                },
                if(parcel.readInt() == 0){
                    null
                }else{
                    parcel.readInt()
                },
                if(parcel.readInt() == 0){
                    null
                }else{
                    // MutableList calls the block once per index in order, so each call reads the
                    // next serialized location from the parcel.
                    ArrayList(MutableList(parcel.readInt()) {
                        JalveNorLocation.CREATOR.createFromParcel(parcel)
                    })
                },
                if(parcel.readInt() == 0){
                    null
                }else{
                    ArrayList(MutableList(parcel.readInt()) {
                        JalveNorFacilityPoi.CREATOR.createFromParcel(parcel)
                    })
                },
                parcel.readString(),
                if(parcel.readInt() == 0){
                    null
                }else{
                    JalveNorLocation.CREATOR.createFromParcel(parcel)
                },
                if(parcel.readInt() == 0){
                    null
                }else{
                    JalveNorLocation.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0){
                    null
                }else{
                    parcel.readFloat()
                },
            )
        }

        override fun newArray(size: Int): Array<JalveNorMapData?> {
            return arrayOfNulls(size)
        }
    }
}
