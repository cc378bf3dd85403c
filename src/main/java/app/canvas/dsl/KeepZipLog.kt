/*
 * A log message reporting that the zip file at the given path is kept.
 */
package app.canvas.dsl

class KeepZipLog(val path: String) : Function0<String> {
    override fun invoke(): String = "Keep zip file (deleteZip=false): $path"
}
