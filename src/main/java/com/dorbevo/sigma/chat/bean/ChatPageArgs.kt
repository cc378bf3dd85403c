/*
 * Carries the arguments for opening a chat page and moves them across Android component boundaries
 * as a Parcelable. writeToParcel writes the fields in a fixed order and CREATOR reads them back in
 * that same order, so any field added, removed or reordered must change in both places. The
 * @JvmOverloads constructor gives every parameter a default, so Java callers can pass only a
 * leading subset of the arguments.
 */
package com.dorbevo.sigma.chat.bean

import android.os.Parcel
import android.os.Parcelable

data class ChatPageArgs @JvmOverloads constructor(
    /**
     * 聊天场景
     */
    val chatScene: String = "chat",
    /**
     * 聊天页面类型
     */
    val chatPageType: Int = 0,
    /**
     * 会话ID
     */
    val conversionId: String? = null,
    /**
     * note id
     */
    val noteId: String? = null,
    /**
     * 聊天页面来源
     */
    val source: String? = null,
    /**
     * 预置发送消息
     */
    val insertMessage: String? = null,
    /**
     * 图片信息
     */
    val picUrl: String? = null,
    /**
     * 页面入口
     */
    var entrance: String? = null,
    /**
     * 会话标题
     */
    val title: String? = null,
    /**
     * 报告类型
     */
    val reportType: String? = null,
    /**
     * insight id
     */
    val insightId: String? = null,
    /**
     * 锚点消息ID
     */
    var anchorMessageId: String? = null,
    /**
     * 页面业务参数，随请求带给聊天接口
     */
    val bizParams: String? = null
) : Parcelable {

    /**
     * Order is chatScene as a string, chatPageType as an int, then the eleven nullable strings;
     * writeString accepts null, so absent values round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatScene)
        parcel.writeInt(chatPageType)
        parcel.writeString(conversionId)
        parcel.writeString(noteId)
        parcel.writeString(source)
        parcel.writeString(insertMessage)
        parcel.writeString(picUrl)
        parcel.writeString(entrance)
        parcel.writeString(title)
        parcel.writeString(reportType)
        parcel.writeString(insightId)
        parcel.writeString(anchorMessageId)
        parcel.writeString(bizParams)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatPageArgs> = object : Parcelable.Creator<ChatPageArgs> {
            override fun createFromParcel(parcel: Parcel): ChatPageArgs {
                // Reads must mirror writeToParcel exactly; chatScene is forced non-null with !!
                // because it is written from a non-null field, and a parcel holding null there
                // would throw NullPointerException.
                return ChatPageArgs(
                    chatScene = parcel.readString()!!,
                    chatPageType = parcel.readInt(),
                    conversionId = parcel.readString(),
                    noteId = parcel.readString(),
                    source = parcel.readString(),
                    insertMessage = parcel.readString(),
                    picUrl = parcel.readString(),
                    entrance = parcel.readString(),
                    title = parcel.readString(),
                    reportType = parcel.readString(),
                    insightId = parcel.readString(),
                    anchorMessageId = parcel.readString(),
                    bizParams = parcel.readString()
                )
            }

            // Returns an array of nulls that the framework fills when unparceling lists or arrays.
            override fun newArray(size: Int): Array<ChatPageArgs?> = arrayOfNulls(size)
        }
    }
}
