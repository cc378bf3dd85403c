package app.apm

/**
 * The outcome of loading a screen's data, held in the screen's state flow: SUCCESS once the data
 * is applied, ERROR when loading failed or found nothing.
 */
enum class UiState {
    SUCCESS,
    ERROR
}
