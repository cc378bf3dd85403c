/*
 * Key names for parameters passed with page routes. The values are literal key strings, some in
 * snake_case such as "group_id" and some in camelCase such as "maxCount", so callers must use them
 * exactly as written.
 */
package com.ixrara.slytherin.data.page

object PageParams {
    // region 通用

    const val MODE = "mode"
    const val GROUP_ID = "group_id"
    const val DIFFICULTY = "difficulty"
    const val MAX_COUNT = "maxCount"
    const val SOURCE = "source"


    const val TABBAR = "tabbar"
    const val TAB_RUN = "run"
    const val TAB_SIG = "sig"
    const val TAB_MINE = "mine"

    // RN
    const val RN_STATUS_BAR_TRANSPARENT = "statusbar_transparent"
    const val RN_NEED_NEW_ROOT_NAVIGATION = "needNewRootNavigation"

    // region 页面参数

    const val PAGE_FROM = "page_from"
    const val TYPE = "type"
    const val TITLE = "title"

    const val DATE = "date"


    const val RN_TRANSPARENT_BG = "background_transparent_v2"

    // endregion 页面参数

    // endregion 通用
    const val PLAN_ID = "plan_id"
    const val DAY_ID = "day_id"

    /**
     * A separate key from PLAN_ID, so reading one never returns the value stored under the other.
     */
    const val LOCAL_PLAN_ID = "local_plan_id"
}
