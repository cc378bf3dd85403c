package app.vo

import app.action.ActionDispatcher
import com.airbnb.epoxy.IdUtils

data class SchoolNamesVo(
    /**
     * 学校名称
     */
    val schoolName: String,

    /**
     * 学校ID
     */
    val schoolId: String,

    /**
     * 学校图片地址
     */
    val schoolUrl: String,

    /**
     * 跑者数
     */
    val schoolRunners: Int,

    /**
     * 距离
     */
    val distance: Int? = null,
) {

    /**
     * Body property, so equals, hashCode and copy ignore it.
     */
    val itemCell by lazy { ActionDispatcher.ItemCell(enableDiff = true) }

    /** Epoxy stable id of the row, from the school id. */
    val stableIdLazy: Lazy<Long> = lazy { IdUtils.hashString64Bit(schoolId) }

}
