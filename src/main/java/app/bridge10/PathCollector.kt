/*
 * Collects the path part of each map value, parsed as a Uri, into a shared list; keys are ignored
 * and values with no path are skipped.
 */
package app.bridge10

import android.net.Uri

internal class PathCollector(
    private val paths: MutableList<String>
) : Function2<String, String, Unit> {

    override fun invoke(key: String, value: String) {
        Uri.parse(value).path?.let { path ->
            paths.add(path)
        }
    }
}
