/*
 * Single-method callback that receives a session id and an FMPModel.
 */
package com.facebook.react.util

fun interface OnFMPTrigger {
    fun onTrigger(sessionId:String, fmpModel: FMPModel)
}
