/*
 * Runs one of many small single-argument bodies, chosen by the integer fixed at construction, so
 * one class can act as many lambdas. The bodies copy state objects, log errors, show toasts,
 * format values, navigate and delete files. Each call casts its argument to the type its branch
 * expects, so the caller must pair every opcode with the matching argument type or a
 * ClassCastException is thrown. Apart from the logging, navigation and file deletion they trigger,
 * calls share no state.
 */
package app.dispatch

import android.content.Context
import androidx.compose.ui.unit.Dp
import app.log.AppLog
import app.router2.FlooRouter
import app.resources.LanguageManager
import app.run3.RunEntryTypeFormatter
import app.util.CommonUtils
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayNormalCardView
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import com.dorbevo.sigma.run.state.ValleNoState
import com.dorbevo.sigma.run.state.MemoryStampState
import com.dorbevo.sigma.run.state.RunningNoteState
import selsarix.SelsaRixVo
import toast.ToastUtils
import track.model.LoadStatus
import app.tracking.TrackEvent2

/**
 * ActionDispatcher — dispatches small actions based on index (opcode)
 */
class ActionDispatcher(val opcode: Int) : Function1<Any?, Any?> {
    /**
     * The result type depends on the branch: opcode 7 with 10 returns 5, while opcode 7 with a
     * String throws before any work is done.
     */
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> {
                val event = p1 as TimedEntry
                // The passed entry is left as is; only the returned copy carries the wall-clock
                // time in milliseconds.
                event.copy(timestamp = System.currentTimeMillis())
            }
            1 -> {
                // The cast only checks the type, and the same builder object is returned
                // unchanged.
                p1 as TrackEvent2.EventBuilder
            }
            2 -> {
                val body = p1 as okhttp3.ResponseBody
                // string() reads the whole body into memory, and an OkHttp body can be read only
                // once, so the caller must not consume it again.
                body.string()
            }
            3 -> {
                val error = p1 as Throwable
                AppLog.logError("MaterialPreviewAdapterV2", "set Gif ImageURI error :$error")
                error.printStackTrace()
            }
            4 -> {
                val error = p1 as Throwable
                error.printStackTrace()
            }
            5 -> {
                val error = p1 as Throwable
                AppLog.logError("MaterialSelectFragment", error.localizedMessage, error)
            }
            6 -> {
                val state = p1 as TrainingPlanState
                state.copy(isLoading = false)
            }
            7 -> {
                val height = p1 as Int
                // Integer division drops the remainder, so 7 gives 3.
                height / 2
            }
            8 -> {
                // The cast binds tighter than the plus, so p1 is cast to Dp before it is appended
                // to the message.
                AppLog.logDebug("TrainingPlanSwitch", "[高度] 动画结束 = " + p1 as Dp)
            }
            9 -> {
                ToastUtils.showText(p1 as String)
            }
            10 -> {
                // The cast only validates the argument; its value is discarded and Unit is
                // returned.
                p1 as Int
                Unit
            }
            11 -> {
                val context = p1 as Context
                // Each call builds a new view for the given context.
                TrainingDayNormalCardView(context)
            }

            // State Management
            12 -> {
                val commonState = p1 as CommonConnectState
                commonState.copy(isLoading = true)
            }
            13 -> {
                val commonState = p1 as CommonConnectState
                commonState.copy(isLoading = true)
            }
            14 -> {
                val importState = p1 as DataImportState
                // The cursor is reset to the string "0", not to a number.
                importState.copy(nextCursorIndex = "0")
            }
            15 -> {
                p1 as SelsaRixVo.SelsaRixInfo
                // The info is type-checked and then ignored, and the result is always null.
                null
            }
            16 -> {
                val connectState = p1 as GaochiConnectState
                connectState.copy(isConnected = true)
            }
            17 -> {
                val valleNoState = p1 as ValleNoState
                Unit
            }
            18 -> {
                val typeId = p1 as Int
                LanguageManager.getLocalizedString(typeId)
            }
            19 -> {
                val monthlyState = p1 as MonthlyReportState
                monthlyState.copy(reports = emptyList())
            }
            20 -> {
                val signal = p1 as String
                AppLog.logError("GLErrorReporter", signal)
            }
            21 -> {
                val state = p1 as LordeVioState
                state.lordeVioData
            }
            22 -> {
                val activity = p1 as CallaRenNewState
                activity.copy(sportListLoadStatus = LoadStatus.LOADING)
            }

            // Hex Encoding & Data Conversion
            23 -> {
                val byte = p1 as Byte
                // Formats one byte as two lowercase hex digits; negative bytes print as their
                // unsigned value, so 10 gives "0a" and -1 gives "ff".
                String.format("%02x", byte)
            }

            // Ranking Operations
            24 -> {
                val rankingData = p1 as SchoolDailyRankingState
                // A null anywhere in the chain skips navigation; either way the branch returns
                // Unit.
                rankingData.schoolRankingDetailResponse?.configLink?.rankingsUrl?.let { url ->
                    FlooRouter.build(url).navigate(false)
                }
                Unit
            }
            25 -> {
                p1 as Throwable
                // Any throwable yields true; its contents are not examined.
                true
            }
            26 -> {
                val cameraState = p1 as SchoolSummaryState
                // Clearing errorMessage alongside the loading flag means no stale error shows
                // during the new load.
                cameraState.copy(isLoading = true, errorMessage = null)
            }
            27 -> {
                val error = p1 as String
                AppLog.logError("ShoeCameraFragment", "相机错误: $error")
            }
            28 -> {
                val memoryState = p1 as MemoryStampState
                memoryState.copy(navigateRunningNotePublishPage = false)
            }

            // Default: delete local track screenshot files
            else -> {
                // Any opcode outside 0 to 28, negatives included, lands here, so it still needs a
                // RunningNoteState.
                val note = p1 as RunningNoteState
                // Only media with mediaType 1 are handled; a null list logs a count of "null" and
                // deletes nothing.
                val noteMedias = note.noteMedias?.filter { it.mediaType == 1 }
                AppLog.logDebug(
                    "RunningNotePublishViewModel",
                    "开始删除本地截图文件，找到 ${noteMedias?.size} 个轨迹截图文件"
                )
                val deletedFiles = mutableSetOf<String>()
                // Clean up temporary screenshot files
                noteMedias?.forEach { media ->
                    media.picUri?.let { uri ->
                        val filePath = if (uri.startsWith("file://")) uri.substring(7) else uri
                        if (!deletedFiles.contains(filePath)) {
                            AppLog.logDebug("RunningNotePublishViewModel", "删除本地截图文件: $filePath")
                            app.state.reducer.UploadHelper.deleteLocalCacheFile(filePath)
                            // The path is recorded right after the delete call, with no check of
                            // its outcome, so the final count is the number of distinct paths
                            // attempted.
                            deletedFiles.add(filePath)
                        } else {
                            AppLog.logDebug("RunningNotePublishViewModel", "文件已删除，跳过: $filePath")
                        }
                    }
                }
                CommonUtils.logMessage("本地截图文件删除完成，共删除 ", deletedFiles.size, " 个文件", "RunningNotePublishViewModel")
            }
        }
    }
}
