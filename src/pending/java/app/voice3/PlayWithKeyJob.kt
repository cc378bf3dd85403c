package app.voice3

private suspend fun playWithKey(key: String) {
    val audioUrl = requestTtsWithTimeout(key)
    // A null or empty URL means synthesis failed, so nothing plays.
    if (!audioUrl.isNullOrEmpty()) {
        playTtsWithEstimate(
            audioUrl = audioUrl,
            durationMs = estimateDurationMs(key)
        )
    }
}
