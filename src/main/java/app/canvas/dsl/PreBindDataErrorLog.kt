package app.canvas.dsl

import com.lorvodex.android.sellavel.exception.PreLoadParseException

/**
 * Supplies a pre-bind data error message with the original error's message, or the text null when
 * there is no original error.
 */
class PreBindDataErrorLog(val parseException: PreLoadParseException) : () -> String {
    override fun invoke(): String = "DslRenderTask|预绑定数据异常｜${parseException.originError?.message}"
}
