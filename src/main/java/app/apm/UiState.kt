package app.apm

/** Load state of a screen's data: loading until it ends in success or error. */
enum class UiState {
    LOADING,
    SUCCESS,
    ERROR
}
