/*
 * Callbacks through which RealtimeASRClient reports data-source start and stop, parsed recognition
 * or handshake replies, and failures.
 */
package com.lorvodex.library.videoedit.asr

/**
 * 实时ASR结果回调
 */
interface IRealtimeASRResultListener {

    fun onDataSourceStart()

    fun onDataSourceStop()

    /**
     * 服务端正常回包
     */
    fun onSuccess(recognizeResult: RecognizeResult)

    fun onHandShakeResponse(result: HandShakeResult)

    /**
     * 失败回调
     */
    fun onFailure(errorCode: Int, msg: String)

}
