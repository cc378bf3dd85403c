/*
 * Supplies a log message naming a zip file kept because deleteZip is false.
 */
package app.canvas.dsl

class KeepZipFileLog(val zipPath: String) : () -> String {
    override fun invoke(): String = "Keep zip file (deleteZip=false): $zipPath"
}
