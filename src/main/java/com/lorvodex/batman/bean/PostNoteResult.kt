/*
 * Gson-mapped reply to posting a note, with a result code, a share link and a nested IdBean of
 * template and red-packet fields.
 */
package com.lorvodex.batman.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class PostNoteResult(val result: Int = 0) {

    var id = ""
        get() {
            // An empty top-level id falls back to data.id, whichever one the reply filled.
            return if (TextUtils.isEmpty(field)) {
                data.id
            } else field
        }

    var data: IdBean = IdBean()

    // 笔记分享链接
    @SerializedName("share_link")
    var shareLink: String = ""

    class IdBean {
        var id = ""

        @SerializedName("template_id")
        var templateId = 0

        @SerializedName("has_red_packet")
        var hasRedPacket = false

        @SerializedName("fstatus")
        var fstatus: String = ""

        @SerializedName("red_packet_url")
        var redPacketUrl: String = ""
    }
}
