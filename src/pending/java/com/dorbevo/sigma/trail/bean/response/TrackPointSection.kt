/*
 * Batch of track points tagged with a batch ID and a section number, read from JSON. It is
 * parcelled with the point list written inline, and its field order on the Parcel differs from its
 * constructor order. hashCode and toString are written by hand over the same three fields.
 */
package com.dorbevo.sigma.trail.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class TrackPointSection(
    /**
     * 批次ID
     */
    @SerializedName("batchId")
    val batchId: Int, // 批次ID
    /**
     * 切片
     */
    @SerializedName("section")
    val section: Int, // 切片
    /**
     * 轨迹数据点
     */
    @SerializedName("points")
    val points: List<TrackPoint>
) : Parcelable {

    /**
     * The Parcel layout is batchId, point count, each point, then section. For example, two points
     * write batchId, 2, point, point, section.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(batchId)
        parcel.writeInt(points.size)
        points.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(section)
    }
    /**
     * This keeps batchId and section and swaps only the point list.
     */
    fun copyWithPoints(points: List<TrackPoint>): TrackPointSection = TrackPointSection(batchId, section, points)

    /**
     * It mixes the same three fields that the generated equals compares, so equal sections still
     * hash equally.
     */
    override fun hashCode(): Int {
        var result = batchId.hashCode()
        result = result * 31 + points.hashCode()
        return result * 31 + section.hashCode()
    }

    override fun toString(): String {
        return "TrackPointSection(batchId=$batchId, points=$points, section=$section)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackPointSection> {
            override fun createFromParcel(parcel: Parcel): TrackPointSection {
                val batchId = parcel.readInt()
                val pointsSize = parcel.readInt()
                // The list is sized from the count that was written, and the loop must read
                // exactly that many points before it reads section.
                val points = ArrayList<TrackPoint>(pointsSize)
                repeat(pointsSize) {
                    points.add(TrackPoint.CREATOR.createFromParcel(parcel))
                }
                val section = parcel.readInt()
                return TrackPointSection(batchId, section, points)
            }

            override fun newArray(size: Int): Array<TrackPointSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
