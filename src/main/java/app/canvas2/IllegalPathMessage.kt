/*
 * Supplies a fixed log message for a rejected local image path.
 */
package app.canvas2

/** 图片路径非法消息 */
internal object IllegalPathMessage : () -> Any {
    override fun invoke(): Any = "local image path is illegal"
}
