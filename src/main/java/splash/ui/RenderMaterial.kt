package splash.ui

import app.decision.LandingBtn
import java.io.File

/**
 * What the splash renderer shows for one creative: its checked image file, how long it stays, and
 * where a tap, the landing button or a swipe up leads.
 */
data class RenderMaterial(
    val deeplink: String,
    val durationMs: Long,
    val skippable: Boolean,
    val imageFile: File,
    val landingBtn: LandingBtn?,
    val bgImageFile: File?,
    val swipeUpEnabled: Boolean,
    val swipeUpDeeplink: String,
)
