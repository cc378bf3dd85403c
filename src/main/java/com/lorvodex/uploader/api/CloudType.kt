package com.lorvodex.uploader.api

/**
 * The storage cloud a token points at. Tokens and results carry it as its ordinal (cloud_type),
 * and the uploader for a token is chosen by that ordinal.
 */
enum class CloudType {
    QINIU,
    QCLOUD,
    ROS,
    UNKNOWN,
}
