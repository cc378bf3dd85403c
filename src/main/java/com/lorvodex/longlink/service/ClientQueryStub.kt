/*
 * Implements LongLinkManager.AppEnvironment by forwarding each query to the remote InitInfo and
 * returning its answer. Each method catches only RemoteException, logs it at INFO under a tag
 * built from stub.logTag, and returns an empty default object. Callers therefore get a usable
 * value when the remote side fails, but cannot tell it apart from a real empty answer.
 */
package com.lorvodex.longlink.service

import android.os.RemoteException

import com.lorvodex.longlink.AppInfo
import com.lorvodex.longlink.LoginInfo
import com.lorvodex.longlink.InitInfo

import java.util.ArrayList

import app.log.LogLevel
import logging.Logger

import app.longlink.send.LongLinkManager
import app.longlink.send.LongLinkConfig

/**
 * 通过客户端的远程接口查询地址、应用信息、配置和登录信息
 */
class ClientQueryStub(
    private val remote: InitInfo,
    private val stub: LongLinkServiceStub
) : LongLinkManager.AppEnvironment() {

    override fun getIds(bit: String): ArrayList<String> {
        return try {
            remote.getStringList(bit) as ArrayList<String>
        } catch (e: RemoteException) {
            Logger.logThrowable(
                app.log.LogBusiness.APP_LOG,
                "LongLink/${stub.logTag}",
                "getAddress",
                e,
                LogLevel.INFO
            )
            // On a remote failure, callers get an empty list of ids instead of an exception.
            ArrayList()
        }
    }

    override fun getAppInfo(): AppInfo {
        return try {
            remote.getAppInfo()
        } catch (e: RemoteException) {
            Logger.logThrowable(
                app.log.LogBusiness.APP_LOG,
                "LongLink/${stub.logTag}",
                "getAppInfo",
                e,
                LogLevel.INFO
            )
            AppInfo()
        }
    }

    override fun getSessionConfig(): LongLinkConfig {
        return try {
            // remote.getConfig() is called here and again on the next line, so it makes two remote
            // calls, and a RemoteException from either one falls through to the default config.
            Logger.log("LongLink/${stub.logTag}", "longlink config " + remote.getConfig())
            // Only RemoteException is caught, so an exception thrown by LongLinkConfig.Parser2.parse
            // propagates to the caller.
            LongLinkConfig.Parser2.parse(remote.getConfig())
        } catch (e: RemoteException) {
            Logger.logThrowable(
                app.log.LogBusiness.APP_LOG,
                "LongLink/${stub.logTag}",
                "getConfig",
                e,
                LogLevel.INFO
            )
            // A default-constructed config is returned, so the session runs on its defaults when
            // the remote query fails.
            LongLinkConfig()
        }
    }

    override fun getLoginInfo(): LoginInfo {
        return try {
            remote.getLoginInfo()
        } catch (e: RemoteException) {
            Logger.logThrowable(
                app.log.LogBusiness.APP_LOG,
                "LongLink/${stub.logTag}",
                "getLoginInfo",
                e,
                LogLevel.INFO
            )
            // Like the other methods, this returns an empty object on failure.
            LoginInfo()
        }
    }
}
