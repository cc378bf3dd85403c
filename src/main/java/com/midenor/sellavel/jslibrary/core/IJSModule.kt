/*
 * Identity that each script module exposes: its biz id, its module id and its JsClient.
 */
package com.midenor.sellavel.jslibrary.core

import androidx.annotation.Keep
import sellavel.boot.JsClient

/**
 * JSModule 是对外开放的模块
 * */
@Keep
interface IJSModule {

    fun getBizId(): String?

    fun getModuleId(): String?

    fun getJsClient(): JsClient?

}
