/*
 * A Parcelable value pairing a Point with a material width and height. The data-class equals
 * compares all three, and hashCode mixes the same three. The parcel stores the point first, then
 * width, then height, and the creator must read them back in that order.
 */
package com.dorbevo.sigma.album.preview.view

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

data class CoordinateInfo(
    val materialWidth :Int,
    val materialHeight:Int ,
    val coordinate:Point
): Parcelable{

    /**
     * With coordinate hash h, width 2 and height 3, the result is (h*31+2)*31+3.
     */
    override fun hashCode(): Int {
        var result = coordinate.hashCode()
        result = result * 31 + materialWidth.hashCode()
        return result * 31 + materialHeight.hashCode()
    }

    override fun toString(): String {
        return "CoordinateInfo(coordinate=$coordinate, materialWidth=$materialWidth, materialHeight=$materialHeight)"
    }

    override fun writeToParcel(parcel: Parcel,flag:Int){
        // This write order differs from the constructor's order, and createFromParcel mirrors this
        // order, not the constructor's.
        parcel.writeParcelable(coordinate,flag)
        parcel.writeInt(materialWidth)
        parcel.writeInt(materialHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoordinateInfo>{
        override fun createFromParcel(parcel: Parcel): CoordinateInfo {
            val max = parcel.readParcelable<Point>(CoordinateInfo::class.java.classLoader)
            val width = parcel.readInt()
            val height = parcel.readInt()
            // Throws a NullPointerException if the parcel held a null Point.
            return CoordinateInfo(width,height,max!!)
        }

        override fun newArray(size: Int): Array<CoordinateInfo?> {
            return arrayOfNulls(size)
        }
    }


}
