/*
 * Supplies lazy log text naming a cleanup template marker directory being deleted.
 */
package app.dsl

internal class CleanupMarkerDeleteLog(private val dirName: String) : () -> String {
    override fun invoke() = "cleanup模版标记删除：$dirName"
}
