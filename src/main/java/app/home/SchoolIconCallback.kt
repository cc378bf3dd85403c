/*
 * Receives the result of loading one school badge image. Once the completion counter it was given
 * reaches expectedCount, it asks GameoverBubbleManager to add that school's marker. A success
 * stores the bitmap in bitmapCache under its URL. A failure stores nothing, so the marker gets
 * whatever the cache holds for that URL, or null, which hides the badge image.
 */
package app.home

import android.graphics.Bitmap
import app.signing.ImageLoader
import kotlin.jvm.internal.Ref
import app.log.AppLog
import map.model.XYLatLng
import app.school.SchoolFenceBubble

internal class SchoolIconCallback(
    private val bitmapCache: MutableMap<String, Bitmap>,
    private val url: String,
    private val completedCount: Ref.IntRef,
    private val expectedCount: Int,
    private val manager: GameoverBubbleManager,
    private val position: XYLatLng,
    private val school: SchoolFenceBubble?,
    private val zIndex: Int,
) : ImageLoader.LoadCallback<Any> {
    override fun onFailure(t: Throwable) {
        AppLog.logDebug("GameoverBubbleManager", "addSchoolMarker: 校徽加载失败 url=$url, error=${t.message}")
        // Failures also count toward completion, so a failed image does not block the marker.
        completedCount.element++
        if (completedCount.element >= expectedCount) {
            val schoolIcon = bitmapCache[url]
            manager.addSchoolMarker(position, school, schoolIcon, zIndex)
        }
    }

    override fun onSuccess(data: Any) {
        val bitmap = data as Bitmap
        bitmapCache[url] = bitmap
        completedCount.element++
        if (completedCount.element >= expectedCount) {
            val schoolIcon = bitmapCache[url]
            manager.addSchoolMarker(position, school, schoolIcon, zIndex)
        }
    }

}
