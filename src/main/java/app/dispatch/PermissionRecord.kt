package app.dispatch

/**
 * 权限记录数据类
 *
 * @param permissionName 权限名称
 * @param tag 调用该权限申请功能的标识
 * @param lastRequestTime 最后一次申请时间
 * @param lastSettingDisplayTime 最后一次显示引导设置的时间
 * @param rejectCount 拒绝次数，默认为0
 */
data class PermissionRecord(
    val permissionName: String? = null,
    val tag: String? = null,
    val lastRequestTime: Long? = null,
    val lastSettingDisplayTime: Long? = null,
    val rejectCount: Int = 0
)
