/*
 * Shared keys and fixed values for push handling: notification channel settings, intent extra
 * names, tracking query keys and broadcast actions.
 */
package com.lorvodex.batman.bean

import app.info2.MetaDataHelper

object PushConstant {

    /**
     * notification const data
     */
    val CHANNEL_ID = "${MetaDataHelper.packageNameLazy.value}APP"
    const val CHANNEL_NAME = "消息推送"
    const val NOTIFICATION_LAYER_ID = 51
    const val PUSH_FALLBACK_TITLE = "提示"

    const val PUSH_PAYLOAD = "payload"
    const val PUSH_SOURCE = "source"
    const val PUSH_LINK = "link"

    const val PUSH_TRACK_KEY = "c"
    const val PUSH_TRACK_CATEGORY_ID = "cid"
    const val PUSH_TRACK_PROP_ID = "prop_id"
    const val PUSH_TRACK_LABEL = "label"

    /**
     * custom notification const data
     */
    const val PUSH_FALLBACK_MESSAGE = "快打开看看吧~"
    /**
     * Built from the package name when PushConstant first loads, which gives each app its own
     * action string.
     */
    val BROADCAST_BUTTON_ACTION = "${MetaDataHelper.packageNameLazy.value}.BROADCAST_BUTTON_ACTION"
    val BROADCAST_DELETE_ACTION = "${MetaDataHelper.packageNameLazy.value}.BROADCAST_DELETE_ACTION"
    /**
     * DefaultEmptyActivity reads a missing value of this extra as true.
     */
    const val NOTIFICATION_FOLDED = "notification_folded"
}
