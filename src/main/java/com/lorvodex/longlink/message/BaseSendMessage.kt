/*
 * Base for outgoing long-link messages that can travel through a Parcel. Each instance gets a new
 * messageId when it is constructed. The Parcel round trip writes bizId, timeout, retryCount,
 * messageId, the ack value and startTime in that order. Subclasses write these through
 * super.writeToParcel and restore them by calling read before their own fields. messageType,
 * cmdName and profile are not parceled, so the Parcel constructor leaves messageType at -1 and
 * cmdName empty.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable
import app.log.AppLog
import app.network4.RequestIdGenerator

open class BaseSendMessage(messageType: Int, cmdName: String = "") : Parcelable {
    var messageId: String = RequestIdGenerator.nextRequestId()
        private set
    var ackMode: AckMode = AckMode.ACK_AFTER_RESPONSE
        set(value) {
            field = value
            ackValue = value.value
        }

    /**
     * ackValue mirrors ackMode through the setter above, but this initializer sets it directly to
     * ACK_AFTER_RESPONSE's value, 2.
     */
    private var ackValue = ackMode.value
    var timeout: Int = 15000
    internal val messageType: Int = messageType
    val cmdName: String = cmdName
    open val cmd: String
        get() = cmdName
    var bizId: String = ""

    var retryCount: Int = 0
    var profile = SendMessageProfile()
    var startTime: Long = 0

    fun read(parcel: Parcel) {
        bizId = parcel.readString()!!
        timeout = parcel.readInt()
        retryCount = parcel.readInt()
        // A null id in the parcel does not fail: a new id is generated and the substitution is
        // logged.
        messageId = parcel.readString() ?: RequestIdGenerator.nextRequestId().also {
            AppLog.logInfo("LongLink/msgId", "aidl read mid error, new is: $it")
        }
        ackValue = parcel.readInt()
        ackMode = AckMode.fromInt(ackValue)
        startTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(bizId)
        parcel.writeInt(timeout)
        parcel.writeInt(retryCount)
        parcel.writeString(messageId)
        parcel.writeInt(ackMode.value)
        parcel.writeLong(startTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseSendMessage> {
        override fun createFromParcel(parcel: Parcel): BaseSendMessage {
            return BaseSendMessage(parcel)
        }

        override fun newArray(size: Int): Array<BaseSendMessage?> {
            return arrayOfNulls(size)
        }
    }

    enum class AckMode(val value: Int) {
        NON_ACK(0),
        ACK_IMMEDIATELY(1),
        ACK_AFTER_RESPONSE(2);

        companion object {
            /**
             * Throws NoSuchElementException for any value other than 0, 1 or 2, so read fails on
             * an unknown ack value.
             */
            fun fromInt(value: Int) = AckMode.values().first { it.value == value }
        }
    }

    enum class MessageType(val type: Int) {
        Login(0),
        Logout(1),
        Up(2),
        Tag(3),
        Join(4)
    }

    constructor(parcel: Parcel) : this(-1, "") {
        read(parcel)
    }
}
