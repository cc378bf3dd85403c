package app.dispatch

/**
 * 权限记录列表数据类
 *
 * @param records 权限记录列表
 */
data class PermissionRecords(
    val records: MutableList<PermissionRecord> = mutableListOf()
)
