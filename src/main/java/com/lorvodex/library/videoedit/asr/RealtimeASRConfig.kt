/*
 * Mutable session settings; the client reads the rate and slice duration and writes session_id.
 */
package com.lorvodex.library.videoedit.asr

/**
 * 实时ASR配置
 */
class RealtimeASRConfig(val caller: String) {

    var sample_rate = 16000
    var format = "pcm"
    var slice_duration = 20
    var filter_punc = 0
    var session_id = ""

}
