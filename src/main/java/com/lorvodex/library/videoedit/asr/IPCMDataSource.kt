package com.lorvodex.library.videoedit.asr

/**
 * Source of 16 kHz mono PCM data for the realtime ASR client.
 */
interface IPCMDataSource {
    /** Bytes that can be read now. */
    fun availableLength(): Int

    /** Copies up to sizeInByte bytes into buffer and returns how many were copied. */
    fun read(buffer: ByteArray, sizeInByte: Int): Int

    /** Starts producing data; 0 means success. */
    fun start(): Int

    fun stop()

    fun isRunning(): Boolean

    fun release()
}
