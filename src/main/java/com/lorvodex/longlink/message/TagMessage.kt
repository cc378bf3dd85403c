/*
 * Requests adding or removing a list of tags. The isAdd flag chooses the command name each time
 * cmd is read. The base class fields go first on both sides (writeToParcel via super, the
 * constructor via read), followed by the tag list and then the flag.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable

/**
 * 标签消息（添加、删除）
 */
class TagMessage() : BaseSendMessage(MessageType.Tag.type, "tag") {

    var tags: ArrayList<Tag> = ArrayList()
    var isAdd: Boolean = false

    override val cmd: String
        get() {
            return if (isAdd) "add_tag" else "remove_tag"
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(tags)
        // Stored as a single byte, 1 or 0. The reader treats any non-zero byte as true.
        parcel.writeByte(if (isAdd) 1.toByte() else 0.toByte())
    }

    companion object CREATOR : Parcelable.Creator<TagMessage> {
        override fun createFromParcel(parcel: Parcel): TagMessage {
            return TagMessage(parcel)
        }

        override fun newArray(size: Int): Array<TagMessage?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        read(parcel)
        parcel.readTypedList(tags, Tag.CREATOR)
        isAdd = parcel.readByte() != 0.toByte()
    }

}
