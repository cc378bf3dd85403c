/*
 * Carries a list of AppVo objects through a Parcel as a count followed by each item's own parcel
 * form. The creator reads that count back and rebuilds that many items in the same order, so both
 * sides must stay in step.
 */
package com.dorbevo.sigma.connect.bean.args

import android.os.Parcel
import android.os.Parcelable
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo

data class AllAppArgs(val allApps: List<AppVo>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(allApps.size)
        allApps.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : AllAppArgsCreator()

    open class AllAppArgsCreator : Parcelable.Creator<AllAppArgs> {
        override fun createFromParcel(parcel: Parcel): AllAppArgs {
            val size = parcel.readInt()
            // The size read first fixes how many AppVo records are read; an empty list writes 0
            // and reads back as an empty list.
            return AllAppArgs(MutableList<AppVo>(size) {
                AppVo.CREATOR.createFromParcel(parcel)
            })
        }

        override fun newArray(size: Int): Array<AllAppArgs?> {
            return arrayOfNulls(size)
        }
    }
}
