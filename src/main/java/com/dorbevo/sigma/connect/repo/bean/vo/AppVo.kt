/*
 * Holds one app entry: its name, icon, connection and enable state, texts and sync counters, and
 * moves it through a Parcel. writeToParcel writes the fields in constructor order and puts a 0/1
 * presence flag before each nullable Int or Boolean. CREATOR reads the fields in the same order
 * and rebuilds the object through the constructor.
 */
package com.dorbevo.sigma.connect.repo.bean.vo

import android.os.Parcel
import android.os.Parcelable

import app.network.Hasher
import app.util.CommonUtils

data class AppVo(
    val name: String?,
    val icon: Int,
    var type: Int? = -1,
    var isConnect: Boolean? = false,
    val iconUrl: String? = "",
    val enable: Boolean? = false,
    val guideTxt: String? = "",
    val warnMsg: String? = "",
    var status: Int? = 20,
    var synCount: Int? = 0
) : Parcelable {

    /**
     * Derived from name each time an AppVo is constructed, including after unparcelling, and never
     * written to the parcel. Because it sits outside the constructor, the data class equals and
     * hashCode ignore it.
     */
    val id: Long = Hasher.hashToLong(name)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(icon)
        // Copying the var into a local lets the null check smart-cast. The reader expects flag 1
        // followed by the value here.
        val type = this.type
        if (type == null) {
            dest.writeInt(0)
        } else {
            CommonUtils.writeParcelInts(dest, 1, type)
        }
        if (isConnect == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A Boolean goes out as an int after its flag, with true as 1 and false as 0. The
            // reader turns any nonzero value back into true.
            dest.writeInt((if (isConnect == true) 1 else 0))
        }
        dest.writeString(iconUrl)
        if (enable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (enable == true) 1 else 0))
        }
        dest.writeString(guideTxt)
        dest.writeString(warnMsg)

        val status = this.status
        if (status == null) {
            dest.writeInt(0)
        } else {
            CommonUtils.writeParcelInts(dest, 1, status)
        }
        val synCount = this.synCount
        if (synCount == null) {
            dest.writeInt(0)
        } else {
            CommonUtils.writeParcelInts(dest, 1, synCount)
        }
    }


    companion object CREATOR : Parcelable.Creator<AppVo> {
        override fun createFromParcel(parcel: Parcel): AppVo {
            return AppVo(
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            )
        }

        override fun newArray(i: Int): Array<AppVo?> {
            return arrayOfNulls(i)
        }
    }

}
