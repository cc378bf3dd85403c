package com.lorvodex.library.videoedit.asr

import longlink.BottomSheetDelegate
import longlink.BroadcastController
import longlink.RendererContext

/**
 * RealtimeASRClient treats a nonzero Int in sendCallback as a long-link error and a nonzero
 * response code as a server error.
 */
interface ILonglinkSender {

    /**
     * 通过长链发送数据，并通过回调函数返回结果
     * @param callerIdentity 调用者身份
     * @param handShakeBody 请求消息体
     * @param sendCallback 回调函数
     */
    fun send(
        callerIdentity: BottomSheetDelegate = BottomSheetDelegate(),
        handShakeBody: BroadcastController,
        sendCallback: (Int, RendererContext?) -> Unit
    ): String

}
