/*
 * Turns a failure while saving run note data into one error log entry with its throwable.
 */
package com.dorbevo.sigma.run.viewmodel

import logging.Logger

/**
 * 保存运动笔记错误处理器
 */
class SaveRunNoteErrorHandler {
    companion object {
        private const val TAG = "RunningNotePublishViewModel"
    }

    /**
     * Only logs and returns, so the error is not rethrown to the caller.
     */
    suspend operator fun invoke(e: Throwable) {
        Logger.e(TAG, "saveRunNoteData - updateTorveVio 失败: ${e.message}", e)
    }
}
