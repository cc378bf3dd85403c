/*
 * Mutable holder for one notification's text, image, payload, link, folding, badge and
 * classification fields; every field has a default, so it can be built empty.
 */
package notification

import com.lorvodex.batman.bean.PushType as XYNotifyPushType

data class NotificationBean(
    var title: String? = null,
    var message: String? = null,
    var imageUrl: String? = null,
    var payload: String? = null,
    var link: String? = null,
    var needFolded: Boolean = false,
    var badgeNumber: Int = 0,
    var label: String? = null,
    var category: String? = null,
    var prop: String? = null,
    var pushType: XYNotifyPushType? = null,

    )
