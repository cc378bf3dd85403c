/*
 * Relays each NetcoreCallback event from callbackStub to one forwarded callback. For onLogCleared,
 * onNamePortUpload, onDnsResult and onDnsBlocked it also relays the event to every entry in
 * listeners. Most relays read callback under callbackLock and then call it after leaving the lock,
 * and the listener set is copied to a LinkedList under the same lock before delivery, so no
 * listener runs while the lock is held. With no callback set, events are dropped and methods
 * return their default of false, null or 0. Most relays catch RemoteException and print it or fall
 * through to the default, while onActionUploaded and onNetProbeUpload let it propagate.
 */
package com.lorvodex.xynetcore

import android.content.Context
import android.os.IBinder
import android.os.RemoteException
import com.lorvodex.xynetcore.common.AccountInfo
import com.lorvodex.xynetcore.common.DeviceInfo
import java.util.HashSet
import java.util.LinkedList

/**
 * The type Netcore service proxy.
 */
class NetcoreServiceProxy(context: Context) {
    /**
     * The Callback lock.
     */
    public val callbackLock = "callbackLock"
    /**
     * The Listeners.
     */
    public val listeners = HashSet<NetcoreCallback>()
    /**
     * The Callback.
     */
    var callback: NetcoreCallback? = null
    /**
     * The App context.
     */
    public val appContext: Context = context.applicationContext
    /**
     * The Callback stub.
     */
    public val callbackStub: NetcoreCallback = object : NetcoreCallback {
        // Returns the callback's own answer, and returns false when there is no callback or a
        // RemoteException occurs; the exception is dropped without printing.
        override fun updateCompleteDeviceInfo(accountInfo: AccountInfo?, deviceInfo: DeviceInfo?): Boolean {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                // Only the read is locked, so if callback is replaced right after this, the event
                // still goes to the snapshot.
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    return it.updateCompleteDeviceInfo(accountInfo, deviceInfo)
                } catch (e: RemoteException) {
                }
            }
            return false
        }

        // The forwarded callback is told first and the listeners after it, and a failure in the
        // callback does not stop the listeners from being called.
        override fun onLogCleared(type: Int) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onLogCleared(type)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            var tempListeners: List<NetcoreCallback?> = emptyList()
            synchronized(callbackLock) {
                // Copying under the lock means listeners added or removed during delivery do not
                // affect this iteration, and each listener runs outside the lock.
                tempListeners = LinkedList(listeners)
            }
            for (listener in tempListeners) {
                // Null entries in the set are skipped.
                listener?.also {
                    try {
                        it.onLogCleared(type)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Nothing is returned, so with no callback set the data is simply dropped.
        override fun onTrackUploaded(data: ByteArray?) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onTrackUploaded(data)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        // null can mean no callback, a RemoteException, or a null answer from the callback, and
        // the caller cannot tell these apart.
        override fun onNewDns(host: String?): Array<String>? {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    return it.onNewDns(host)
                } catch (e: RemoteException) {
                }
            }
            return null
        }

        // A RemoteException from the callback reaches the caller, and the result is 0 whether or
        // not a callback exists and whatever the callback returned.
        @Throws(RemoteException::class)
        override fun onActionUploaded(data: ByteArray?): Int {
            val callback = synchronized(callbackLock) { this@NetcoreServiceProxy.callback }
            callback?.onActionUploaded(data)
            return 0
        }

        // Returns 0 in every case, and an exception from the callback propagates.
        @Throws(RemoteException::class)
        override fun onNetProbeUpload(data: ByteArray?): Int {
            val callback = this@NetcoreServiceProxy.callback
            callback?.onNetProbeUpload(data)
            return 0
        }

        // The callback's return value is discarded, and 0 comes back even after a RemoteException.
        override fun onNetTrackUpload(data: ByteArray?): Int {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onNetTrackUpload(data)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            return 0
        }

        override fun onLogBufferUpload(data: ByteArray?) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onLogBufferUpload(data)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onPingUpload(data: ByteArray?) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onPingUpload(data)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        // Returns false when no callback is set or the check throws RemoteException, so an absent
        // callback reads the same as a negative status.
        override fun onCheckNetopStatus(): Boolean {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    return it.onCheckNetopStatus()
                } catch (e: RemoteException) {
                }
            }
            return false
        }

        override fun onDataUpload(data: ByteArray?) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onDataUpload(data)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        // The JSON string is passed through unparsed, and null reaches the callback as null.
        override fun onTestSpeedData(tcpMaxSpeedJson: String?) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onTestSpeedData(tcpMaxSpeedJson)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

        }

        // Uses the same fan-out as onLogCleared: the callback first, then a copy of listeners,
        // with each failure printed and skipped; returns 0 whatever happened.
        override fun onNamePortUpload(data: ByteArray?): Int {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }

            callback?.also {
                try {
                    it.onNamePortUpload(data)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            var tempListeners: List<NetcoreCallback?> = emptyList()
            synchronized(callbackLock) {
                tempListeners = LinkedList(listeners)
            }
            for (listener in tempListeners) {
                listener?.also {
                    try {
                        it.onNamePortUpload(data)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
            return 0
        }

        // The Int address is handed unchanged to the callback and then to each listener.
        override fun onDnsResult(address: Int) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onDnsResult(address)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            var tempListeners: List<NetcoreCallback?> = listOf()
            synchronized(callbackLock) {
                tempListeners = LinkedList(listeners)
            }
            for (listener in tempListeners) {
                listener?.also {
                    try {
                        it.onDnsResult(address)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Fans out the blocked flag the same way onDnsResult fans out the address.
        override fun onDnsBlocked(blocked: Boolean) {
            var callback: NetcoreCallback?
            synchronized(callbackLock) {
                callback = this@NetcoreServiceProxy.callback
            }
            callback?.also {
                try {
                    it.onDnsBlocked(blocked)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            var tempListeners: List<NetcoreCallback?> = listOf()
            synchronized(callbackLock) {
                tempListeners = LinkedList(listeners)
            }
            for (listener in tempListeners) {
                listener?.also {
                    try {
                        it.onDnsBlocked(blocked)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // No binder object backs this stub, so anything that asks for its IBinder gets null.
        override fun asBinder(): IBinder? {
            return null
        }
    }
}
