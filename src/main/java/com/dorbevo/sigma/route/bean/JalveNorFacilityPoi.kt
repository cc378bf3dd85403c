/*
 * Holds one facility point, filled from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and createFromParcel must walk the fields in the same order, and each
 * nullable non-string field is preceded by an int flag, 0 for null and 1 for present.
 */
package com.dorbevo.sigma.route.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JalveNorFacilityPoi(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("location")
    val location: JalveNorLocation? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * For example, type 3, name "Gate" and no location write int 1, int 3, the string, then int 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(type == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeString(name)
        if(location == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            location.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<JalveNorFacilityPoi> {

        override fun createFromParcel(parcel: Parcel): JalveNorFacilityPoi {
            return JalveNorFacilityPoi(
                if(parcel.readInt() == 0){
                    null
                }else{
                    parcel.readInt()
                },
                parcel.readString(),
                if(parcel.readInt() == 0){
                    null
                }else{
                    // The nested location reads its own flags and doubles from the current parcel
                    // position.
                    JalveNorLocation.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<JalveNorFacilityPoi?> {
            return arrayOfNulls(size)
        }
    }
}
