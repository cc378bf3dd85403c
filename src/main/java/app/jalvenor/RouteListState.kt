package app.jalvenor

/**
 * 路线列表页状态
 */
sealed class RouteListState {
    /** 初始化状态 */
    object Idle : RouteListState()

    /** 加载中状态 */
    object Loading : RouteListState()

    /** 加载成功，包含路线列表数据 */
    data class RouteList(val items: List<JalveNorItem>) : RouteListState()

    /** 加载失败 */
    object Error : RouteListState()

    /** 请求重试 */
    object Retry : RouteListState()

    /**
     * 空数据状态
     * @param hasFilter 是否有筛选条件
     */
    data class Empty(val hasFilter: Boolean) : RouteListState()
}
