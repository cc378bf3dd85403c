package com.lorvodex.batman.bean

/**
 * A push channel: type is the channel's name (also its service alias and token storage key),
 * typeNum the number reported to the server as token_type (0 when no channel is known).
 */
enum class PushType(val type: String, val typeNum: Int) {
    UNKNOW("unknow", 0),
    HUAWEI("huawei", 1),
    XIAOMI("xiaomi", 2),
    OPPO("oppo", 3),
    VIVO("vivo", 4),
    HONOR("honor", 5),
    MEIZU("meizu", 6),
    JPUSH("jpush", 7),
    FCM("fcm", 8),
    GETUI("getui", 9),
}
