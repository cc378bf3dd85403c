/*
 * Four states a load can report: not started, in progress, succeeded or failed.
 */
package track.model

enum class LoadStatus {
    IDLE,
    LOADING,
    SUCCESS,
    ERROR
}
