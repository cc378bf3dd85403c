/*
 * Pair of optional doubles read from the JSON keys "lat" and "lon" and written to a Parcel as
 * flag-then-value pairs, so a null survives the round trip instead of turning into 0.0.
 */
package com.dorbevo.sigma.route.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JalveNorLocation(
    @SerializedName("lat")
    val lat: Double? = null,
    @SerializedName("lon")
    val lon: Double? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * For example, lat 1.5 and lon null write int 1, double 1.5, int 0; the reader sees the second
     * flag 0 and rebuilds lon as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(lat == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeDouble(lat)
        }
        if(lon == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeDouble(lon)
        }
    }

    /**
     * JalveNorFacilityPoi and JalveNorMapData call this directly to read nested locations in
     * place.
     */
    companion object CREATOR : Parcelable.Creator<JalveNorLocation> {

        override fun createFromParcel(parcel: Parcel): JalveNorLocation {
            return JalveNorLocation(
                if(parcel.readInt() == 0){
                    null
                }else{
                    parcel.readDouble()
                },
                if(parcel.readInt() == 0){
                    null
                }else{
                    parcel.readDouble()
                }
            )
        }

        override fun newArray(size: Int): Array<JalveNorLocation?> {
            return arrayOfNulls(size)
        }
    }
}
