/*
 * Holds one first-meaningful-paint value with device, OS, route and artifact context.
 */
package com.facebook.react.util

data class FMPModel(
    val deviceModel: String,
    val osVersion: String,
    val routePath: String,
    val artifictName: String,
    val fmpValue: Long
)
