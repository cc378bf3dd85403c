package com.lorvodex.library.videoedit.define

/**
 * Recording format asked of an IXavAudioRecorder.
 */
class REAudioRecorderParameter {
    @JvmField
    var mSampleRate: Int = 0

    @JvmField
    var mChannelCount: Int = 0

    @JvmField
    var mSampleFormat: Int = 0
}
