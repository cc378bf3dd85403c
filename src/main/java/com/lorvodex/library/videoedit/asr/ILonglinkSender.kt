package com.lorvodex.library.videoedit.asr

import sendtask.SendRequest
import sendtask.SendPacket
import sendtask.SendResponse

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
        callerIdentity: SendRequest = SendRequest(),
        handShakeBody: SendPacket,
        sendCallback: (Int, SendResponse?) -> Unit
    ): String

}
