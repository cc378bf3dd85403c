package com.dorbevo.sigma.valleno

import com.google.gson.reflect.TypeToken

/**
 * 截图事件列表类型（用于 Gson）
 */
internal class ScreenshotEventRawListType : TypeToken<List<ScreenshotEventManager.ScreenshotEventRaw>>()
