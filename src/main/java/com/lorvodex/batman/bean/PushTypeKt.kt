/*
 * Maps raw channel strings to PushType values and lists the vendor channels.
 */
@file:JvmName("PushTypeKt")

package com.lorvodex.batman.bean

/**
 * Holds the six vendor channels; JPUSH, FCM and GETUI are left out.
 */
val pushList = listOf(
    PushType.HONOR, PushType.HUAWEI, PushType.MEIZU, PushType.VIVO, PushType.XIAOMI, PushType.OPPO
)

/**
 * A null or unmatched string yields UNKNOW.
 */
fun String?.convertType2PushType(): PushType {
    return when (this) {
        PushType.HUAWEI.type -> PushType.HUAWEI
        PushType.OPPO.type -> PushType.OPPO
        PushType.VIVO.type -> PushType.VIVO
        PushType.XIAOMI.type -> PushType.XIAOMI
        PushType.JPUSH.type -> PushType.JPUSH
        PushType.FCM.type -> PushType.FCM
        PushType.GETUI.type -> PushType.GETUI
        PushType.HONOR.type -> PushType.HONOR
        PushType.MEIZU.type -> PushType.MEIZU
        else -> PushType.UNKNOW
    }
}
