/*
 * Singleton supplying the fixed line stating that MD5 checking on unzip is off.
 */
package app.canvas.dsl

object UnzipMd5CheckLog : () -> Any {
    override fun invoke(): Any = "unzipMd5Check enableMd5Check=false"
}
