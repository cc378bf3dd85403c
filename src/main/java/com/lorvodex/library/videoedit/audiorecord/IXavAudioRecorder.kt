package com.lorvodex.library.videoedit.audiorecord

import com.lorvodex.library.videoedit.callback.IXavAudioRecorderListener
import com.lorvodex.library.videoedit.define.REAudioRecorderParameter

/**
 * An audio recorder that hands its PCM data to an IXavAudioRecorderListener.
 */
interface IXavAudioRecorder {
    val isValid: Boolean

    fun prepare(param: REAudioRecorderParameter, listener: IXavAudioRecorderListener)

    /** Starts recording; 0 means success. */
    fun start(): Int

    fun stop()

    fun release()
}
