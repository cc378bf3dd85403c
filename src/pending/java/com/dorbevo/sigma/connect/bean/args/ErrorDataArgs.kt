/*
 * Carries a connection status code and a message through a Parcel. The status int is written and
 * read first, then the message string.
 */
package com.dorbevo.sigma.connect.bean.args

import android.os.Parcel
import android.os.Parcelable

/**
 * 错误数据参数
 *
 */
data class ErrorDataArgs(val connectStatus: Int, val message: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(connectStatus)
        dest.writeString(message)
    }

    companion object CREATOR : ErrorDataArgsCreator()

    open class ErrorDataArgsCreator : Parcelable.Creator<ErrorDataArgs> {
        override fun createFromParcel(parcel: Parcel): ErrorDataArgs {
            val connectStatus = parcel.readInt()
            val message = parcel.readString()

            // A null message read from the parcel makes this line throw NullPointerException.
            return ErrorDataArgs(connectStatus, message!!)
        }

        override fun newArray(size: Int): Array<ErrorDataArgs?> {
            return arrayOfNulls(size)
        }

    }
}
