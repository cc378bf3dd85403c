package com.lorvodex.library.videoedit.callback

/**
 * Callbacks of an IXavAudioRecorder: start, each block of recorded PCM data, and stop.
 */
interface IXavAudioRecorderListener {
    fun notifyAudioRecordStarted()

    fun notifyAudioRecordDataArrived(
        byteArray: ByteArray,
        realLength: Int,
        channelCount: Int,
        sampleFormat: Int,
        sampleRate: Int
    )

    fun notifyAudioRecordStopped()
}
