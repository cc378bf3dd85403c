/*
 * Bridges the app to a native long-connection library: the LongLink object forwards control calls
 * such as start, send, stop and network or foreground changes to native code, while its nested
 * C2Java object holds the callbacks native code invokes for ECDH key exchange, AES encryption,
 * host lookup, monitoring, login data and status events. Status events reach the single listener
 * stored by registerListener and are dropped while none is set. init pushes the native config
 * before native initialization runs.
 */
package com.lorvodex.longlink

import app.log.AppLog
import app.network4.EcKeyUtil
import app.network4.MonitorReporter
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.longlink.callback.MessageReceiver
import com.lorvodex.longlink.callback.RoomStatusListener
import com.lorvodex.longlink.client.ClientInfoProvider
import com.lorvodex.longlink.message.BaseSendMessage
import com.lorvodex.longlink.utils.LongLinkDNS
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object LongLink {
    private val tag: String = LongLink::class.java.simpleName
    /**
     * Only one listener is kept: a later registerListener call replaces the earlier one, and while
     * it is null every C2Java status callback does nothing.
     */
    private var listener: LongLinkStatusListener? = null

    private external fun initLongLink()

    fun init() {
        // The native config is updated before initLongLink runs, so native init sees it.
        updateNativeConfig()
        initLongLink()
    }

    external fun updateNativeConfig()

    external fun send(message: BaseSendMessage, callback: Callback)

    external fun start(tunnelId: String, receiver: MessageReceiver, roomListener: RoomStatusListener?, provider: ClientInfoProvider?, callback: Callback?)

    external fun stop(tunnelId: String)

    external fun networkStatusChange(isConnected: Boolean)

    external fun appStatusChange(isForeground: Boolean)

    external fun shutdown()

    external fun restart()

    external fun makeSureConnected(tunnelId: String)

    external fun manualPingPong(tunnelId: String)

    external fun changeServerAddress(type: Int, host: String, ip: String, port: Short, ipList: ArrayList<String>, extra: String)


    fun getTunnelName(bizId: String): String {
        return "default"
    }

    fun registerListener(lis: LongLinkStatusListener) {
        listener = lis
    }

    interface LongLinkStatusListener {
        fun onServerTimeChange(id: String, time: Long)
        fun onLoginStatusChange(id: String, status: Int)
        fun onKickOut(id: String)
        fun onConnectionStatusChange(id: String, status: Int)
        fun onNetworkDetectResult(isOK: Boolean)
    }

    // for jni
    object C2Java {
        @JvmStatic
        fun getPubKeyECDH(): String {
            return try {
                EcKeyUtil.keyPair = EcKeyUtil.generateKeyPairWithFallback()

                val compressedPubKey = EcKeyUtil.compressPublicKey(EcKeyUtil.keyPair!!.public)
                val sb = StringBuilder()
                compressedPubKey.forEach {
                    sb.append(String.format("%02X", it))
                }
                sb.toString()
            } catch (e: Exception){
                AppLog.logError("LongLink/${EcKeyUtil.TAG}", "generate pubkey error", e)
                ""
            }
        }

        @JvmStatic
        fun getSharedKeyECDH(remotePubKey: String): ByteArray {
            return try {
                val length = remotePubKey.length
                val data = ByteArray(length / 2)
                // decode the hex string, two characters per byte
                for (i in 0 until length step 2) {
                    // Each pair is parsed as 0..255 and narrowed to a signed byte: "0A" gives 10,
                    // and "FF" gives 255, stored as -1.
                    data[i / 2] = remotePubKey.substring(i, i + 2).toInt(16).toByte()
                }
                val importedPubKey = EcKeyUtil.decompressPublicKey(data)
                val keyAgree = KeyAgreement.getInstance("ECDH")
                keyAgree.init(EcKeyUtil.keyPair!!.private)
                keyAgree.doPhase(importedPubKey, true)
                return keyAgree.generateSecret()
            } catch (e: Exception) {
                AppLog.logError("LongLink/${EcKeyUtil.TAG}", "getSharedKeyECDH failed", e)
                ByteArray(0)
            }
        }

        @JvmStatic
        fun onEncrypt(plainData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
            val skey = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher!!.init(Cipher.ENCRYPT_MODE, skey, ivSpec)
            val encryptedData = cipher.doFinal(plainData)//填充后再加密
            return encryptedData
        }

        @JvmStatic
        fun onDecrypt(encryptedData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
            val skey = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher!!.init(Cipher.DECRYPT_MODE, skey, ivSpec)
            val decrypted = cipher.doFinal(encryptedData)
            return decrypted
        }

        @JvmStatic
        fun monitor(key: String, type: Int, code: Int, msgSize: Int, extraMap: HashMap<String, String>) {
            MonitorReporter.reportAsync(key, type, code, msgSize, extraMap)
        }

        @JvmStatic
        fun getAddress(host: String): ArrayList<String> {
            return LongLinkDNS.getHosts(host)
        }

        @JvmStatic
        fun getLoginInfo(): LoginInfo {
            return GlobalContext.initInfo.getLoginInfo()
        }

        @JvmStatic
        fun onLoginStatusChange(tunnelId: String, status: Int) {
            listener?.onLoginStatusChange(tunnelId, status)
        }

        @JvmStatic
        fun onConnectionStatusChange(tunnelId: String, status: Int) {
            listener?.onConnectionStatusChange(tunnelId, status)
        }

        @JvmStatic
        fun onNetworkDetectResult(isOK: Boolean) {
            listener?.onNetworkDetectResult(isOK)
        }

        @JvmStatic
        fun onKickOut(tunnelId: String) {
            listener?.onKickOut(tunnelId)
        }

        @JvmStatic
        fun onServerTimeUpdate(tunnelId: String, time: Long) {
            listener?.onServerTimeChange(tunnelId, time)
        }
    }
}
