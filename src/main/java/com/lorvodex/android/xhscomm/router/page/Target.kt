package com.lorvodex.android.xhscomm.router.page

import android.os.Parcel
import android.os.Parcelable

/**
 * One target of a Page; Page.getTarget picks the one whose id matches the page's targetId.
 */
open class Target(open var id: String? = "") : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Target> = object : Parcelable.Creator<Target> {
            override fun createFromParcel(source: Parcel): Target = Target(source.readString())

            override fun newArray(size: Int): Array<Target?> = arrayOfNulls(size)
        }
    }
}
