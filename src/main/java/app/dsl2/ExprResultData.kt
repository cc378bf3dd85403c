package app.dsl2

/**
 * 表达式结果数据，携带 return/break/continue 标记
 *
 * @param isReturn 是否触发了 return
 * @param isBreak 是否触发了 break
 * @param isContinue 是否触发了 continue
 * @param data 携带的数据
 */
data class ExprResultData(
    val isReturn: Boolean = false,
    val isBreak: Boolean = false,
    val isContinue: Boolean = false,
    val data: Any? = null
)
