package app.event2

import com.google.gson.annotations.SerializedName

/**
 * 统一事件数据传输对象
 */
data class EventData(
    @SerializedName("data")
    val data: String? = "",         // 事件数据主体，默认为空字符串

    @SerializedName("eventKey")
    val eventKey: String? = "" // 事件标识，默认为空字符串
) {
    // 输出格式为 Value(data=..., eventKey=...)
    override fun toString(): String = "Value(data=$data, eventKey=$eventKey)"
}
