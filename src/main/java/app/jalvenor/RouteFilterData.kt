package app.jalvenor

/**
 * 筛选条件数据
 * @param type 筛选类型
 * @param title 筛选器显示标题
 * @param options 选项列表
 * @param selectedIds 已选中的选项ID集合
 */
data class RouteFilterData(
    val type: String,
    val title: String,
    val options: List<JalveNorFilterOption>,
    val selectedIds: Set<String>
)
