/*
 * Sends a packet over a long-link client and returns its message key at once; the result reaches
 * the caller later, through the callback held by the SendTask. The request's biz type selects a
 * LongLinkClient in the shared ClientRegistry.clients map, and a missing client is created there
 * when needed. The packet body is wrapped in a LonglinkRequest, then in a LonglinkEnvelope, and
 * the serialized envelope becomes the body of an UpMessage. The client's connection state and the
 * message's service id decide the next step: the message goes to LongLinkManager, or a
 * DispatchRunnable or StartupTask is queued.
 */
package com.lorvodex.library.videoedit.asr

import app.log.AppLog
import clientregistry.ClientRegistry
import com.lorvodex.longlink.message.BaseSendMessage
import com.lorvodex.longlink.message.UpMessage
import app.task2.DispatchRunnable
import io.LonglinkEnvelope
import io.LonglinkRequest
import app.longlink.send.CallbackDispatcher
import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import app.longlink.send.LongLinkManager
import app.network4.CallbackExecutor
import messagereceiver.FLog
import sendcontext.SendContext
import sendtask.SendAction
import sendtask.SendPacket
import sendtask.SendRequest
import sendtask.SendResponse
import sendtask.SendTask
import app.startup.StartupTask
import com.google.protobuf.ByteString

class XhsLonglinkSender : ILonglinkSender {
    override fun send(
        request: SendRequest,
        packet: SendPacket,
        callback: (code: Int, response: SendResponse?) -> Unit
    ): String {
        // The context takes its biz type and timeout from the request and its biz id from the
        // packet. It also takes the packet's service id, which is later written into the request
        // and, for biz type 2, into the message.
        val context = SendContext(request.bizType, request.timeout, packet.bizId).apply {
            serviceId = packet.serviceId
        }
        // The callback is stored only in this task, so it can reach the caller only through the
        // SendAction built further down.
        val task = SendTask(context, packet, callback)
        val clients = ClientRegistry.clients
        val bizType = context.bizType
        // Reuse the cached client for this biz type, or create and cache a new one
        val client: LongLinkClient?
        if (clients[bizType] == null) {
            val bizNames = ClientRegistry.bizNames
            // Types 1 and 4 create and cache a started client that has an FLog receiver. Any other
            // type creates a client with no receiver.
            when (bizType) {
                1 -> {
                    if (clients[1] != null) {
                        client = clients[1]
                    } else {
                        // If no name is registered for the type, `!!` throws NullPointerException.
                        // An empty name throws the Exception shown instead.
                        val bizId = bizNames[1]!!
                        if (bizId.isEmpty()) throw Exception("bizId cannot be null.")
                        // The null executor makes sends through this client fall back to
                        // CallbackExecutor.INSTANCE.
                        val config = ClientConfig().apply {
                            tag = bizId
                            executor = null
                            serializeType = "protobuf"
                        }
                        val newClient = LongLinkClient(config).apply {
                            messageReceiver = FLog()
                            start()
                        }
                        clients[1] = newClient
                        client = newClient
                    }
                }
                // This method does not store the result of createDefaultClient in clients.
                2 -> client = ClientRegistry.createDefaultClient()
                4 -> {
                    if (clients[4] != null) {
                        client = clients[4]
                    } else {
                        val bizId = bizNames[4]!!
                        if (bizId.isEmpty()) throw Exception("bizId cannot be null.")
                        val config = ClientConfig().apply {
                            tag = bizId
                            executor = null
                            serializeType = "protobuf"
                        }
                        val newClient = LongLinkClient(config).apply {
                            messageReceiver = FLog()
                            start()
                        }
                        clients[4] = newClient
                        client = newClient
                    }
                }
                else -> {
                    val bizId = bizNames[bizType]!!
                    if (bizId.isEmpty()) throw Exception("bizId cannot be null.")
                    val config = ClientConfig().apply {
                        tag = bizId
                        executor = null
                        serializeType = "protobuf"
                    }
                    // Unlike types 1 and 4, this client gets no messageReceiver before it starts.
                    val newClient = LongLinkClient(config)
                    newClient.start()
                    clients[bizType] = newClient
                    client = clients[bizType]
                }
            }
        } else {
            client = clients[bizType]
        }
        // The key is returned even when no client is available and nothing is sent.
        val messageKey = context.messageKey
        if (client != null) {
            val message = UpMessage()
            val downMessage = LonglinkRequest.DEFAULT_INSTANCE.toBuilder()
            downMessage.setMessageKey(messageKey)
            downMessage.setBizId(packet.bizId)
            downMessage.setServiceId(context.serviceId)
            // The body bytes are copied into an immutable ByteString.
            downMessage.setBody(ByteString.copyFrom(packet.body))
            val downMessageWrapper = LonglinkEnvelope.DEFAULT_INSTANCE.toBuilder()
            // The envelope is marked as a request around the built LonglinkRequest.
            downMessageWrapper.markAsRequest()
            downMessageWrapper.setRequest(downMessage.build())
            message.body = downMessageWrapper.build().toByteArray()
            // The message waits for a response before it is acknowledged. Its type, timeout and
            // retry count come from the context.
            message.ackMode = BaseSendMessage.AckMode.ACK_AFTER_RESPONSE
            message.type = context.messageType
            message.timeout = context.timeout
            message.retryCount = context.retryCount
            // Types 1 and 4 use fixed service ids and type 2 uses the context's. Other types leave
            // the service id unset, which sends a connected message down the DispatchRunnable
            // branch.
            when (bizType) {
                1 -> message.serviceId = "rrmp.b.i"
                4 -> message.serviceId = "rrmp.o.l"
                2 -> message.serviceId = context.serviceId
                else -> {
                }
            }
            val action = SendAction(task, message)
            val config = client.config
            val executor = config.executor ?: CallbackExecutor.INSTANCE
            if (client.connected.get()) {
                // On a connected client, a message with no service id is not sent; its action is
                // queued with code 5 instead.
                if (message.serviceId.isNullOrEmpty()) {
                    executor.execute(DispatchRunnable(action, 5))
                } else {
                    // The client's tag becomes the message's bizId just before the message goes to
                    // LongLinkManager.
                    message.bizId = config.tag
                    val dispatcher = CallbackDispatcher(executor, action)
                    LongLinkManager.send(dispatcher, message, executor)
                    AppLog.logInfo("LongLink/LongLinkClient", "${message.bizId} send message mid: ${message.messageId}")
                }
            } else {
                // On a disconnected client, the action is queued as a StartupTask with code 1
                // instead of being sent.
                executor.execute(StartupTask(action, 1))
            }
            AppLog.logInfo("BaseTask", "client: ${bizType}send: ${message.messageId}")
        } else {
            // Without a client nothing is queued, so the callback is never passed to any executor.
            AppLog.logInfo("BaseTask", "client is null: $bizType")
        }
        return messageKey
    }
}
