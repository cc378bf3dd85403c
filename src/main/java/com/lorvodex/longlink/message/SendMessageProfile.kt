/*
 * Holds mutable timing, size and routing bookkeeping for one outgoing message. Every field starts
 * at zero, empty or false, except ackMode, which defaults to ACK_AFTER_RESPONSE.
 */
package com.lorvodex.longlink.message

class SendMessageProfile {
    /**
     * 开始时间
     */
    var startTime: Long = 0L

    /**
     * 结束时间
     */
    var endTime: Long = 0L

    /**
     * 服务端收包时间
     */
    var aidlServerRecvTime: Long = 0L

    /**
     * 消息大小
     */
    var size: Long = 0L

    /**
     * 是否来自子进程
     */
    var isSubProcess: Boolean = false

    var biz: String = ""

    var mid: String = ""

    var ackMode: BaseSendMessage.AckMode = BaseSendMessage.AckMode.ACK_AFTER_RESPONSE
}
