package app.canvas.dsl

import app.template.TemplateEntity

/**
 * Move-failure text, built only when the log task invokes it.
 */
class DslMoveErrorLogger(private val move: TemplateEntity, private val error: Throwable) : () -> Any? {

    override fun invoke() = buildString {
        append("dsl move:移动异常,").append(move.name).append('_').append(move.version).append(", error=").append(error)
    }
}
