/*
 * Share destinations as plain enum constants, with no fields or behavior.
 */
package com.ixrara.slytherin.data.bean.share

enum class ShareType {
    WX,
    WX_LINK,
    DOU_YIN,
    XHS,
    LOCAL,
    LINK,
    MORE,
    SHARE_EDIT,
    QQ,
    QQ_ZONE,
}
