package app.splash.material

import app.decision.MaterialCreative

/**
 * 素材快照：版本、有效期（秒）、素材列表与保存时间（毫秒）。
 */
data class MaterialSnapshot(
    val version: String = "",
    val ttlSeconds: Long = 0L,
    val materials: List<MaterialCreative> = emptyList(),
    val savedAtMs: Long = 0L
)
