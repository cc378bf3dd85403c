/*
 * Carries arbitrary data attached to a marker plus a collision flag, on by default.
 */
package map.model

data class MarkerExtraData(val data: Any? = null, val enableCollision: Boolean = true)
