/*
 * Immutable value that pairs an error type with a numeric code and a reason text.
 */
package redmap.track.core

data class TrackError(val type: TrackErrorType, val code: Int, val reason: String)
