package com.midenor.sellavel.jslibrary.capability

import androidx.annotation.Keep

/**
 * js调用native服务
 */
@Keep
interface NativeCapability
