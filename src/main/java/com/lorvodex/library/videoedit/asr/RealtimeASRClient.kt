/*
 * Runs one real-time speech recognition session over a long-link sender. start() starts the data
 * source, picks a fresh session UUID, queues a handshake and launches an IO thread that reads
 * fixed-size PCM slices and queues each one as a Base64 upload request. stop() or cancel() ends
 * that loop and queues a final empty upload with isFinal set to 1. All requests run in order on
 * one single-thread executor, so the handshake goes before the slices and the final packet goes
 * after them. Server messages arrive through the shared RealtimeASRMessageManager and are parsed
 * into recognition or handshake results for the listener.
 */
package com.lorvodex.library.videoedit.asr

import android.util.Base64
import android.util.Log

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.google.gson.JsonSyntaxException

import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import sendtask.SendRequest
import sendtask.SendPacket
import sendtask.SendResponse

/**
 * ASR（实时语音识别）的客户端
 */
class RealtimeASRClient(
    private val config: RealtimeASRConfig,
    private val sender: ILonglinkSender,
    private val dataSource: IPCMDataSource,
    private val listener: IRealtimeASRResultListener,
    private val messageManager: RealtimeASRMessageManager
): IRealtimeASRClient, IRealtimeASRMessageListener {

    private val TAG = "RealtimeASRClient"
    /**
     * Once true, start, stop and cancel throw; release sets it and nothing clears it.
     */
    private val isReleased: AtomicBoolean = AtomicBoolean(false)  // 是否已经被release
    /**
     * Serves as the IO loop's exit flag and also as stop()'s run-once guard through compareAndSet.
     */
    private val isStopReadAudioData: AtomicBoolean = AtomicBoolean(false)  // 是否停止读取数据

    /**
     * Reset to 0 when the IO thread starts and incremented when each upload task runs, so slice
     * ids count up from 1 in execution order, the final packet included.
     */
    private val sliceIdCounter = AtomicInteger(0)  // 自增的数据片编号
    /**
     * A single thread keeps the handshake, the slices and the final packet in the order they were
     * submitted.
     */
    private val requestExecutor = Executors.newSingleThreadExecutor()  // 请求执行器
    private val requestBuilder = RealtimeASRRequestBuilder() // 请求体构建器
    private val responseParser = RealtimeASRResponseParser()  // 响应体解析器

    // 常量
    private val serviceID = "asr"
    private val handShakeCmd = "asr/handshake"
    private val uploadAudioCmd = "asr/upload_audio"

    // 内部状态
    private var uuid: String = "null"

    // 线程
    private var ioThread: Thread? = null // 音频数据读取线程

    init {
        // Registration happens at construction and only release() unregisters, so the singleton
        // keeps a client that is never released.
        messageManager.registerBroadcastListener(this)  // 向消息管理器注册
    }

    /**
     * 构造发送Body
     */
    private fun buildCommonSendRequest(bodyString: String, cmd: String): SendPacket {
        // The service id is always asr; only cmd and body differ between handshake and upload.
        return SendPacket(
            serviceID,
            cmd,
            bodyString.toByteArray(Charsets.UTF_8)
        )
    }

    /**
     * 通用ACK响应回调处理
     */
    internal fun handleACKResponse(errCode: Int, response: SendResponse?) {
        // A non-zero errCode means the long link itself failed, so the response is not inspected.
        if (errCode != 0) {  // 长链错误
            listener.onFailure(ASRErrorCode.LONGLINK_ERROR.code, "longlink error $errCode")
            return
        }

        // A null response with errCode 0 counts as success and triggers no callback.
        if (response != null) {
            val serverErrCode = response.code
            if (serverErrCode != 0) {  // 后端处理错误
                listener.onFailure(ASRErrorCode.SERVER_ERROR.code, "server error:$serverErrCode, msg: ${response.msg}")
            }
        }
    }

    /**
     * 启动IO线程
     */
    private fun startIOThread() {
        // Must be cleared before the loop starts, otherwise a flag left set by an earlier stop()
        // would end it at once.
        isStopReadAudioData.set(false)
        ioThread = Thread {
            sliceIdCounter.set(0)
            while (true) {
                if (isStopReadAudioData.get()) {
                    break
                }

                // 读取数据
                val bufferLength =
                    config.slice_duration * 2 * config.sample_rate / 1000
                // Slice size in bytes for 16-bit mono. With the defaults, 20 ms * 2 bytes * 16000
                // Hz / 1000 gives 640 bytes.
                val buffer = ByteArray(bufferLength)
                // While less than one slice is available, nothing is read and the loop polls again
                // after 1 ms, so partial slices are not sent from here.
                if (dataSource.availableLength() >= bufferLength) {
                    val dataRead = dataSource.read(buffer, bufferLength)
                    // A short read is only logged; when dataRead is positive the whole
                    // bufferLength array is still uploaded.
                    if (dataRead != bufferLength) {
                        ComparisonHelper.logWarning("videoedit",
                            "RealtimeASRClient: read data failed, dataRead: " + dataRead + ", dataLengthWanted: " + bufferLength
                        )
                    }
                    // A zero or negative read, such as -1 from REWavDataSource at end of file,
                    // ends the session.
                    if (dataRead > 0) {
                        // The task captures uuid when it is submitted, so every slice carries the
                        // id of the session that read it.
                        requestExecutor.execute(
                            buildUploadAudioDataRequestTask(
                                buffer,
                                0,
                                uuid
                            )
                        )
                    } else {
                        Thread { stop() }.start() // 在非IO线程触发停止，避免join自身
                        break
                    }
                }
                // Throttles polling when too little data is buffered, and also runs after each
                // slice that was sent.
                Thread.sleep(1)
            }
        }.apply { start() }
    }

    private fun stopIOThread() {
        // Setting it again does no harm when stop() has already set it; cancel() and release()
        // depend on this line to end the loop.
        isStopReadAudioData.set(true)
        Log.d(TAG, "before ioThread?.join()")
        // Blocks until the loop sees the flag; called on the IO thread itself, the join would
        // never return.
        ioThread?.join()
        Log.d(TAG, "after ioThread?.join()")
        // Bytes still left in the source are only logged as a sample count (2 bytes each) and are
        // not uploaded.
        val remainDataLen = dataSource.availableLength()
        val remainSampleLength = remainDataLen / 2
        Log.i(TAG, "remainSampleLength: $remainSampleLength")
    }

    /**
     * 每次start更新一次UUID
     */
    private fun updateUUID() {
        // config is updated before the handshake task is queued, so the request built from config
        // later sees the new id.
        uuid = UUID.randomUUID().toString()
        config.session_id = uuid
    }

    /**
     * 实现 IRealtimeASRClient
     */
    /**
     * 取消该次语音识别
     */
    override fun cancel() {
        if (isReleased.get()) {
            throw IllegalStateException("RealtimeASRClient has been released")
        }
        stopIOThread()  // 停止读取音频数据，阻塞直到线程结束
        dataSource.stop()  // 停止录音
        // Sends the same final empty packet as stop(), but skips stop()'s run-once guard and
        // listener.onDataSourceStop.
        requestExecutor.execute(buildUploadAudioDataRequestTask(byteArrayOf(), 1, uuid))
    }

    /**
     * 释放资源，析构函数, 停止线程池和Client
     */
    override fun release() {
        // Nothing checks isReleased here, so a second release runs these steps again.
        stopIOThread()
        dataSource.release()
        isReleased.set(true)
        // Tasks already queued still run after shutdown, and any later execute call on this
        // executor is rejected.
        requestExecutor.shutdown()  // 关闭线程池的外门，需要通过awaitTermination确认执行完毕
        messageManager.unregisterBroadcastListener(this)
    }

    /**
     * 开始录音和识别。
     */
    override fun start(): Int {
        if (isReleased.get()) {
            throw IllegalStateException("RealtimeASRClient has been released")
        }
        Log.i(TAG, "start ASR")
        // 开启dataSource
        val errCode: Int = dataSource.start()
        // Reported before errCode is checked, so it fires even when the source failed to start.
        listener.onDataSourceStart()
        if (errCode != 0) {
            return errCode
        }
        updateUUID()  // 更新UUID
        // Queued before the IO thread exists, so on the single-thread executor the handshake is
        // sent before any slice.
        requestExecutor.execute(buildHandShakeRequestTask())
        startIOThread()  // 开启线程
        return 0
    }

    /**
     * 停止录音，结束本轮识别。
     */
    override fun stop() {
        Log.d(TAG, "click stop")
        if (isReleased.get()) {
            throw IllegalStateException("RealtimeASRClient has been released")
        }
        // Returns at once when the flag is already true, for example after cancel() or a second
        // stop(); startIOThread clears it for the next session.
        if (!isStopReadAudioData.compareAndSet(false, true)) return

        Log.d(TAG, "before stopIOThread")
        stopIOThread()
        Log.d(TAG, "after stopIOThread")
        // Queued after the join, so no slice of this session can be sent after the final packet.
        requestExecutor.execute(
            buildUploadAudioDataRequestTask(byteArrayOf(), 1, uuid)
        )
        Log.d(TAG, "before dataSource stop")
        dataSource.stop()
        Log.d(TAG, "after dataSource stop")
        listener.onDataSourceStop()
    }

    /**
     * 实现 IRealtimeASRMessageListener
     */
    override fun handleMessage(message: String) {
        try {
            // Every message is tried first as a recognition result; a JSON syntax failure falls
            // back to the handshake parser.
            val recognizeResult = responseParser.parseRecognizeResultResponse(message)
            listener.onSuccess(recognizeResult)
        } catch (e: JsonSyntaxException) {
            val handShakeResult = responseParser.parseHandShakeResponse(message)
            listener.onHandShakeResponse(handShakeResult)
        } catch (e: Exception) {
            // Any other exception becomes PARSE_ERROR, including one thrown by listener.onSuccess
            // inside the try.
            listener.onFailure(ASRErrorCode.PARSE_ERROR.code, "parse error: " + e.message)
        }
    }

    private fun buildHandShakeRequestTask(): Runnable = Runnable {
        // The body is built when the task runs, not when it is queued, so it reflects config at
        // that moment.
        val requestBody = requestBuilder.buildHandShakeRequestBodyString(config)
        val request = buildCommonSendRequest(requestBody, handShakeCmd)
        val caller = SendRequest()
        val onResponseCallback = { errCode: Int, response: SendResponse? -> handleACKResponse(errCode, response) }
        sender.send(caller, request, onResponseCallback)
    }

    private fun buildUploadAudioDataRequestTask(
        sampleData: ByteArray,
        isFinal: Int,
        uuid: String
    ): Runnable = Runnable {
        // NO_WRAP keeps the encoded audio on one line with no line breaks.
        val curSampleData = Base64.encodeToString(sampleData, Base64.NO_WRAP)
        // The id is taken when the task runs on the executor, not when it was queued.
        val curSliceId = sliceIdCounter.incrementAndGet()
        val requestBody = requestBuilder.buildUploadAudioDataRequestBody(
            curSliceId,
            curSampleData,
            isFinal,
            uuid
        ).toString()
        val request = buildCommonSendRequest(requestBody, uploadAudioCmd)
        val caller = SendRequest()
        val onResponseCallback = { errCode: Int, response: SendResponse? -> handleACKResponse(errCode, response) }
        Log.d(TAG, "send: sliceId:$curSliceId isFinal:$isFinal uuid:$uuid")
        sender.send(caller, request, onResponseCallback)
    }

    companion object {
        /** Stops [client] on the calling thread, which must not be its IO thread (stop() joins it). */
        @JvmStatic
        fun stopFromIOThread(client: RealtimeASRClient?) {
            client?.stop()
        }

        /** Runs one upload-audio request of [client] on the calling thread: the body of its upload task. */
        @JvmStatic
        fun runUploadAudioDataRequestTask(sampleData: ByteArray, client: RealtimeASRClient, isFinal: Int, uuid: String) {
            // Runs on the caller's thread outside requestExecutor, so it keeps no order with
            // queued tasks but still draws its slice id from the shared counter.
            client.buildUploadAudioDataRequestTask(sampleData, isFinal, uuid).run()
        }
    }
}
