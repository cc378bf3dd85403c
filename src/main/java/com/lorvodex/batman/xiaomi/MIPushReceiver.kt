/*
 * Handles Xiaomi push callbacks. An arriving notification is serialized with Gson and sent as
 * feedback, keyed by its c extra. A clicked notification becomes a BatmanJumpData built from its
 * extras and content, which is passed to the service factory's jump and then reported as jump
 * feedback. A successful register result saves the current Xiaomi reg id and calls
 * PushManager.registerPushInfoAsync, saying whether the id differs from the stored one. The
 * remaining callbacks only record the latest reg id, alias, topic and accept-time window in the
 * receiver's fields.
 */
package com.lorvodex.batman.xiaomi

import android.content.Context
import android.text.TextUtils
import app.batman.BatmanLog
import app.batman.PushFeedbackReporter
import app.batman.PushManager
import app.threadpool3.JsMessageReceiver
import com.google.gson.Gson
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.lorvodex.batman.bean.BatmanJumpData
import com.lorvodex.batman.bean.PushType

class MIPushReceiver: PushMessageReceiver() {
    private  val   TAG = "MIPushReceiver"


    /**
     * These hold the latest values seen by this receiver's callbacks and stay null until the
     * matching callback sets them.
     */
    private var mRegId: String? = null
    private var mAlias: String? = null
    private var mTopic: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage) {
        BatmanLog.logInfo("onNotificationMessageArrived message:" + message.toString())
        // A missing extras map or a missing c key gives an empty feedback type.
        val type = message.extra?.get("c")?:""
        val data = Gson().toJson(message)
        PushFeedbackReporter.sendPushFeedback(type,data, PushType.XIAOMI)
        // Topic takes precedence here and in the other callbacks, so alias is recorded only when
        // the message has no topic.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        }

    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        BatmanLog.logInfo("onNotificationMessageClicked message:" + message.toString())
        if(message!=null){
            // 点击跳转
            if (!TextUtils.isEmpty(message.topic)) {
                mTopic = message.topic
            } else if (!TextUtils.isEmpty(message.alias)) {
                mAlias = message.alias
            }

            // Each missing extra or missing content becomes an empty string. For example, a
            // message with content but no extras yields a label, c, cid and prop_id that are all
            // empty.
            val data = BatmanJumpData(message.extra?.get("label")?:"", message.content?:"", message.extra?.get("c")?:"", message.extra?.get("cid")?:"", message.extra?.get("prop_id")?:"",PushType.XIAOMI)
            BatmanLog.logInfo("beforeJumpToTargetPage : $data")
            PushManager.serviceFactory.jump(data)
            PushFeedbackReporter.sendJumpFeedback(data,PushType.XIAOMI, null)
        }else{
            // A null message still triggers a jump with null data, and the feedback records the
            // reason as a string.
            PushManager.serviceFactory.jump(null)
            PushFeedbackReporter.sendJumpFeedback(null,PushType.XIAOMI, "MiPushMessage is null")
        }

    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {

        val command = message.command
        val arguments = message.commandArguments
        // These are the first and second command arguments, or null when the list is absent or too
        // short; for example, a one-element list leaves cmdArg2 null.
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        // Each command branch updates state only when resultCode is 0, and any other code leaves
        // the fields as they were.
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            }
        }
    }

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {


        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        if ("register" == command) {

            // Registration is processed only when the context is non-null and resultCode is 0,
            // because MiPushClient.getRegId needs the context.
            if(context!=null){
                if (message.resultCode == 0L) {
                    mRegId = cmdArg1
                    BatmanLog.logTagged(TAG,"${"MI用户注册成功"}")

                    // The token is read again from MiPushClient instead of being taken from
                    // cmdArg1.
                    val token =  MiPushClient.getRegId(context)

                    // The stored token is read before saveToken overwrites it, so updateToken is
                    // true only when the new id differs from the one previously saved.
                    val oldToken = JsMessageReceiver.getStoredToken(  PushType.XIAOMI.type)
                    BatmanLog.logTagged(TAG,"old Token: $oldToken new Token $token")
                    val updateToken = token != oldToken
                    JsMessageReceiver.saveToken(PushType.XIAOMI.type, token)
                    PushManager.registerPushInfoAsync(false, updateToken)
                }
            }

        }
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {

        // Pass-through messages are not dispatched. Only the topic or alias is recorded, and a
        // null message leaves both unchanged because TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(message?.topic)){
            mTopic = message?.topic
        }else if(!TextUtils.isEmpty(message?.alias)){
            mAlias = message?.alias
        }
    }

}
