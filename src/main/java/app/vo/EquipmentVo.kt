package app.vo

/**
 * 装备信息
 */
data class EquipmentVo(
    /**
     * 装备ID
     */
    val shoesId: String,

    /**
     * 装备名称
     */
    val name: String? = null,

    /**
     * 已使用距离
     */
    val distance: Int? = 0,

    /**
     * 已使用时长
     */
    val usedTime: String? = null,

    /**
     * 装备图标
     */
    val pic: String? = null,

    val isSelected: Boolean = false
)
