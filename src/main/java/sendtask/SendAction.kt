package sendtask

import app.log.AppLog
import com.google.protobuf.InvalidProtocolBufferException
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.longlink.message.BaseSendMessage
import com.lorvodex.longlink.message.Result
import io.LonglinkEnvelope

/**
 * The long link's answer to one sent [message], handed to the [task]'s callback: a failure as its
 * code with no response; a success as code 0 with the server's response from the answer's envelope
 * (code 0 and no message when the envelope carries none).
 */
class SendAction(
    @JvmField val task: SendTask,
    @JvmField val message: BaseSendMessage
) : Callback {

    override fun onSuccess(result: Result) {
        val response = try {
            LonglinkEnvelope.parseFrom(result.body).response
        } catch (e: InvalidProtocolBufferException) {
            AppLog.logError("BaseTask", "bad response for ${message.messageId}", e)
            null
        }
        task.callback(0, SendResponse(response?.code ?: 0, response?.msg))
    }

    override fun onFailed(code: Int, msg: String?) {
        AppLog.logInfo("BaseTask", "send ${message.messageId} failed: $code $msg")
        task.callback(code, null)
    }
}
