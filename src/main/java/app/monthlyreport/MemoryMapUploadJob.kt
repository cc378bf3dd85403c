/*
 * Uploads a screenshot file through MonthlyReportFragment.uploadImage and sends a tracking event
 * with the outcome. On success it also passes the returned media key to uploadMonthlyReport. A key
 * with any characters counts as success. A zero-length key logs an error and sends a failure event
 * instead. Any throwable from the upload or the tracking is caught and logged here and is not
 * passed to the caller.
 */
package app.monthlyreport

import app.zalnoren.proto.EventType
import app.log.AppLog
import app.tasks3.MiscUtils
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment
import kotlinx.coroutines.launch
import monthlyreport2.uploadMonthlyReport

/**
 * MonthlyReportFragment uploadMemoryMap：上传截图并埋点，成功后提交 remoteMediaKey
 */
class MemoryMapUploadJob(private val fragment: MonthlyReportFragment, private val filePath: String) {
    suspend fun run() {
        try {
            val remoteMediaKey = MonthlyReportFragment.uploadImage(fragment, filePath)
            if (remoteMediaKey.length > 0) {
                AppLog.logDebug("MonthlyReportFragment", "图片上传成功，remoteMediaKey: $remoteMediaKey")
                // 图片上传后埋点 - 成功
                TrackerFactory.getTracker().track(
                    TrackEvent2.Builder().apply {
                        eventId = 92308
                        pageName = "running_container_page"
                        eventName = "personal_page_image_upload"
                        addParam("source", fragment.sourcePage)
                        // Status 0 marks success. The failure event below sends -1 with the same
                        // event id, page name and event name.
                        addParam("status", "0")
                        addParam("error_msg", "media key上传成功")
                        addParam("content", remoteMediaKey)
                        eventType = EventType.IMPRESSION
                    }
                )
                val chalViewModel = fragment.monthlyReportUploadViewModel
                // A missing year or month falls back to a fixed default before the report upload.
                val year = fragment.year ?: 2025
                val month = fragment.month ?: 9
                // The job is launched on the view model's own scope, so it can outlive this run
                // call. Its failures do not reach the surrounding catch.
                chalViewModel.viewModelScope.launch { uploadMonthlyReport(chalViewModel, year, month, remoteMediaKey) }
            } else {
                AppLog.logError("MonthlyReportFragment", "图片上传失败，remoteMediaKey为空")
                TrackerFactory.getTracker().track(
                    TrackEvent2.Builder().apply {
                        eventId = 92308
                        pageName = "running_container_page"
                        eventName = "personal_page_image_upload"
                        addParam("source", fragment.sourcePage)
                        addParam("status", "-1")
                        addParam("error_msg", "media key为null，上传失败")
                        addParam("content", "")
                        eventType = EventType.IMPRESSION
                    }
                )
            }
        } catch (e: Throwable) {
            MiscUtils.logError(e, StringBuilder("上传截图失败: "), "MonthlyReportFragment")
        }
    }
}
