/*
 * An object of helpers for training-plan screens. It turns TrainingDay records into TrainingDayVo
 * display models and merges fresh day data into models that already exist. It also handles small
 * JSON, range-check, timing and chat-content tasks. createDayModel is the main path: it resolves a
 * SyncStatus from the rest flag, the status string and the note, derives a week index from a UTC
 * day difference against the plan start, and asks dayOfWeek for the weekday. loadJsonObject sends
 * each failure kind to its own private logger, which runs the error task in the background when
 * DslLogger.enabled is set and inline otherwise.
 */
package app.training

import android.os.SystemClock
import android.util.Log
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import app.chart.model.ChatMessage
import app.chart.model.RichContent
import app.chart.model.TextContent
import app.plan.TrainingDay
import app.run2.MetricKey
import app.taskstate.SyncStatus
import app.taskstate.TrainingDayVo
import app.template.TemplatePackageSource
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunTerminalOwner
import taskstate.TaskState
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * 训练计划相关的工具方法。
 */
object TrainingPlanUtils : io.reactivex.functions.Predicate<Any> {

    /**
     * Mutable flag held on the singleton, so every caller in the process shares one value.
     */
    var loggingEnabled = false

    /**
     * 标记哨兵。
     */
    val nullMarker = TaskState("NULL", 4)

    /**
     * 标记哨兵。
     */
    val uninitializedMarker = TaskState("UNINITIALIZED", 4)

    /**
     * 用 source 的对应字段覆盖 target，返回新对象。
     */
    @JvmStatic
    fun mergeFields(target: TrainingDay, source: TrainingDay): TrainingDay {
        // 使用 Kotlin 的 copy 方法创建合并后的对象
        return target.copy(
            dayId = source.dayId,
            type = source.type,
            colorKey = source.colorKey,
            title = source.title,
            distanceKm = source.distanceKm,
            durationMin = source.durationMin,
            paceRange = source.paceRange,
            isRest = source.isRest,
            restAdvice = source.restAdvice,
            sessions = source.sessions,
            sigAdvice = source.sigAdvice
        )
    }

    /**
     * 复制并更新模型（带 sessionStatus 覆盖）。
     */
    fun copyWithStatus(playDays: TrainingDayVo, input: TrainingDayVo): TrainingDayVo {
        // Taken from the incoming model, so the result always carries input's English type.
        val savedTypeEn = input.typeEn
        // Input rest wins as REST. A day that was rest but no longer is restarts as PENDING.
        // Otherwise the status already held by playDays is kept, so a COMPLETED day stays
        // COMPLETED when only its text changes.
        val resultStatus = when {
            input.isRest -> SyncStatus.REST
            playDays.isRest -> SyncStatus.PENDING
            else -> playDays.sessionStatus
        }
        // Fields not passed here, such as date, weather and completionScore, keep playDays'
        // values.
        return playDays.copy(
            dayId = input.dayId,
            sessionStatus = resultStatus,
            typeLabel = input.typeLabel,
            title = input.title,
            distanceKm = input.distanceKm,
            durationMin = input.durationMin,
            paceRange = input.paceRange,
            chipLabel = input.chipLabel,
            restDescription = input.restDescription,
            typeEn = savedTypeEn,
            isRest = input.isRest
        )
    }

    /**
     * 把 vararg (键, 值) 对转成只读 Map。跳过空值和空白值。
     */
    @JvmStatic
    fun pairsToMap(vararg pairs: Pair<MetricKey, String?>): Map<MetricKey, String> {
        // Null and blank values are both dropped, so (A,"5"), (B," "), (C,null) gives {A="5"}. A
        // repeated key keeps the later value, and buildMap keeps insertion order.
        return buildMap {
            for (pair in pairs) {
                val value = pair.second
                if (value != null) {
                    val effective = if (value.isBlank()) null else value
                    if (effective != null) {
                        put(pair.first, effective)
                    }
                }
            }
        }
    }

    /**
     * 把单条 TrainingDay 转成 TrainingDayVo。
     */
    fun createDayModel(
        day: TrainingDay,
        currentPhase: Int,
        planStart: String,
        today: String
    ): TrainingDayVo {
        val date = day.date

        // A day without a date becomes an out-of-range rest placeholder with zeroed numbers, and
        // no date parsing is attempted.
        if (date == null) {
            return TrainingDayVo(
                date = "",
                dayOfWeek = 0,
                dayOfMonth = 0,
                isToday = false,
                sessionStatus = SyncStatus.REST,
                typeLabel = "休息",
                title = null,
                distanceKm = 0f,
                durationMin = 0,
                paceRange = null,
                weatherEmoji = null,
                temperatureCelsius = null,
                aqiProgress = null,
                sleepProgress = null,
                completionScore = null,
                phase = 0,
                weekIndex = 0,
                inPlanRange = false
            )
        }

        // isRest is nullable, and null counts as a training day.
        val isRestDay = day.isRest == true

        val sessionStatus: SyncStatus
        if (isRestDay) {
            sessionStatus = SyncStatus.REST
        } else {
            val statusString = day.status
            // With no explicit status, the presence of a noteStruct is taken as proof the session
            // was done.
            if (statusString == null || statusString.isBlank()) {
                sessionStatus = if (day.noteStruct != null) {
                    SyncStatus.COMPLETED
                } else {
                    SyncStatus.PENDING
                }
            } else {
                // The lookup ignores case, so "completed" resolves to COMPLETED. An unknown text
                // such as "done" logs a warning and falls back to PENDING.
                val resolved = runCatching {
                    SyncStatus.valueOf(statusString.uppercase())
                }
                if (resolved.exceptionOrNull() != null) {
                    Log.w("TrainingPlanViewModel", "Day 未知 sessionStatus: ${day.status}")
                }
                sessionStatus = resolved.getOrDefault(SyncStatus.PENDING)
            }
        }

        // A new formatter is made on each call. UTC makes every day exactly 86,400,000 ms, so the
        // division below yields whole days. Text it cannot parse throws ParseException out of this
        // method.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val planStartDate = sdf.parse(planStart)
        val dayDate = sdf.parse(date)

        var days = 0
        if (planStartDate != null && dayDate != null) {
            // 计划开始日和当前日均为有效日期，按自然日天数差计算周索引。
            days = ((dayDate.time - planStartDate.time) / (1000 * 60 * 60 * 24)).toInt()
        }
        // Days 0–6 give week 0 and day 13 gives week 1. Days before the plan start are negative,
        // and truncation maps -1 to -6 to week 0 as well.
        val weekIndex = days / 7

        val dayId = day.dayId ?: ""
        val isToday = date == today
        val typeLabel = day.type ?: "休息"
        val distanceKm = day.distanceKm?.toFloat() ?: 0f
        val durationMin = day.durationMin ?: 0

        // trainingProgress takes priority and is scaled by 100 with truncation, so 0.875 becomes
        // 87. Only when it is null is the stored completionScore used.
        val rawRate = day.trainingProgress
        val completionScore = if (rawRate != null) {
            (rawRate * 100f).toInt()
        } else {
            day.completionScore
        }

        val isSick = day.isSick == true
        val isFlagged = day.isMenstrual == true
        // The chip shows the aqi text, and a blank value becomes null so no empty chip appears.
        val chipLabel = day.aqi?.takeIf { !it.isBlank() }

        // dayOfMonth reads the third dash-separated part, so date must be in yyyy-MM-dd form.
        // Otherwise the split index or toInt throws.
        return TrainingDayVo(
            date = date,
            dayId = dayId,
            dayOfWeek = dayOfWeek(date),
            dayOfMonth = date.split("-")[2].toInt(),
            isToday = isToday,
            sessionStatus = sessionStatus,
            typeLabel = typeLabel,
            title = day.title,
            distanceKm = distanceKm,
            durationMin = durationMin,
            paceRange = day.paceRange,
            weatherEmoji = day.weatherCoding,
            temperatureCelsius = day.temperature,
            aqiProgress = day.aqiProgress,
            sleepProgress = day.sleepProgress,
            completionScore = completionScore,
            phase = currentPhase,
            weekIndex = weekIndex,
            inPlanRange = true,
            isSick = isSick,
            isMenstrual = isFlagged,
            chipLabel = chipLabel,
            bodyReadiness = day.bodyReadiness,
            restDescription = day.restAdvice,
            iconList = day.iconList,
            typeEn = day.typeEn,
            isRest = isRestDay,
            noteStruct = day.noteStruct,
            hasCheckedIn = day.hasCheckedIn
        )
    }

    /**
     * 把 position 相对 start 的偏移限制在 [0, limit] 内。
     */
    fun clampOffset(start: Int, limit: Int, position: Int): Int {
        // Offset from start, floored at 0 and capped at limit. With start 10 and limit 5, position
        // 8 gives 0, 13 gives 3 and 20 gives 5.
        return Math.min(Math.max(0, position - start), limit)
    }

    /**
     * 校验从源数组复制 count 个元素到目标数组时的下标范围。
     */
    fun checkBounds(srcOffset: Int, destLength: Int, destOffset: Int, count: Int, srcLength: Int) {
        // Each failed check throws IllegalArgumentException. For example, srcLength 10, srcOffset
        // 8 and count 3 fail because 8 + 3 > 10.
        require(count >= 0)
        require(srcOffset >= 0)
        require(destOffset >= 0)
        require(srcOffset + count <= srcLength)
        require(destOffset + count <= destLength)
    }

    /**
     * 读取文件并解析为 JsonObject，失败时记录错误并返回 null。
     */
    fun loadJsonObject(source: TemplatePackageSource, name: String): JsonObject? {
        // use closes the reader on every path, and the return inside it leaves the whole method.
        // Catch order matters: the specific syntax and missing-file cases come first. A non-object
        // top level throws from asJsonObject and reaches the Throwable branch.
        try {
            FileInputStream(source.getFilePath(name)).bufferedReader(Charsets.UTF_8).use { reader ->
                return JsonParser().parse(reader).asJsonObject
            }
        } catch (e: JsonSyntaxException) {
            logBuffer(e)
        } catch (e: FileNotFoundException) {
            logDomainLayout(e)
        } catch (e: Throwable) {
            logRuntimeRoute(e)
        }
        return null
    }

    /**
     * 根据嵌套栈生成形如 $.a[0].b 的 JSON 路径。
     */
    @JvmStatic
    fun buildJsonPath(names: Array<String?>, stack: IntArray, indices: IntArray, size: Int): String {
        // Only the first size entries are read, so all three arrays must be at least that long.
        // Stack values 1 or 2 add an index, 3 to 5 add a name, and others add nothing. For
        // example, stack [3,1], names ["a",null] and indices [0,2] give "$.a[2]".
        val builder = StringBuilder("$")
        for (index in 0 until size) {
            val scope = stack[index]
            if (scope != 1 && scope != 2) {
                if (scope == 3 || scope == 4 || scope == 5) {
                    builder.append('.')
                    val name = names[index]
                    if (name != null) {
                        builder.append(name)
                    }
                }
            } else {
                builder.append('[')
                builder.append(indices[index])
                builder.append(']')
            }
        }
        return builder.toString()
    }

    /**
     * True only when all four identity fields match. A session with the same client id but another
     * account, track or generation is treated as a different run.
     */
    fun isSameRun(session: RunRecoverySession, owner: RunTerminalOwner): Boolean {
        val runId = owner.clientSessionId
        return session.clientSessionId == runId &&
            session.accountIdentity == owner.accountIdentity &&
            session.trackId == owner.trackId &&
            session.sourceGeneration == owner.sourceGeneration
    }

    /**
     * 读取 JSON 中的 retryRequesting 字段，无效 JSON 或缺失时返回 false。
     */
    fun isRetryRequesting(json: String): Boolean {
        // Only a primitive counts, so an object or array value gives false. Gson's asBoolean also
        // accepts the string "true". A non-object document throws inside the try and yields false.
        return try {
            val element = JsonParser.parseString(json).asJsonObject.get("retryRequesting")
            element?.takeIf { it.isJsonPrimitive }?.asBoolean == true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Returns the render data with "retryRequesting" set to [requesting], or null when [json] is
     * not a JSON object, so the caller keeps what it has.
     */
    fun setRetryRequesting(json: String, requesting: Boolean): String? {
        // An existing key is overwritten. The output is Gson's compact serialization, so the
        // original spacing is not kept.
        return try {
            val obj = JsonParser.parseString(json).asJsonObject
            obj.addProperty("retryRequesting", requesting)
            obj.toString()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 执行 block 并返回结果与耗时（毫秒）。
     */
    fun <T> measureElapsed(block: () -> T): Pair<T, Long> {
        // elapsedRealtime is monotonic and unaffected by wall-clock changes. If block throws, the
        // exception propagates and no timing is returned.
        val start = SystemClock.elapsedRealtime()
        val result = block()
        val elapsed = SystemClock.elapsedRealtime() - start
        return Pair(result, elapsed)
    }

    /**
     * 解析消息列表。
     * 优先使用 richContentDTO，若为空则降级为 contentPreview 文本。
     */
    fun resolveMessages(message: ChatMessage): List<RichContent> {
        // A non-empty rich list is returned as is. An empty or null one falls back to the preview,
        // wrapped as a single "text" item.
        val dto = message.richContentDTO
        if (dto != null && dto.isNotEmpty()) {
            return dto
        }

        val preview = message.contentPreview
        val effective = if (preview != null) {
            if (preview.isBlank()) null else preview
        } else {
            null
        }

        return if (effective != null) {
            listOf(
                RichContent(
                    type = "text",
                    textContent = TextContent(effective)
                )
            )
        } else {
            // Both a missing preview and a blank preview end here with no items.
            emptyList()
        }
    }

    /**
     * 为 JSON 字符串添加 retryRequesting 字段。
     * 如果 JSON 无效则返回 null。
     */
    fun withRetryRequesting(json: String, retry: Boolean): String? {
        // For example, {"a":1} with retry true becomes {"a":1,"retryRequesting":true}. An existing
        // retryRequesting key is replaced.
        return try {
            val obj = JsonParser.parseString(json).asJsonObject
            obj.addProperty("retryRequesting", retry)
            obj.toString()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Negative input is clamped to 0, so -5 gives 0 and 3 gives 3000. TimeUnit saturates at
     * Long.MAX_VALUE instead of overflowing.
     */
    @JvmStatic
    fun secondsToMillis(seconds: Long): Long {
        val min = TimeUnit.SECONDS.toMillis(if (seconds < 0) 0 else seconds)
        return min
    }

    /**
     * Plain flag shared on the singleton. The custom accessors only store and return the value.
     */
    var retryEnabled = false
        set(enabled) {
            field = enabled
        }
        get() {
            return field
        }

    /**
     * When DslLogger.enabled is set, the task is handed to runInBackground. Otherwise it runs at
     * once on the calling thread.
     */
    private fun logBuffer(playDays: JsonSyntaxException) {
        val task = DslErrorTask("Component", playDays) { "JSON 解析失败" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    /**
     * Same dispatch rule as logBuffer, used for a missing template file.
     */
    private fun logDomainLayout(userPlans: FileNotFoundException) {
        val task = DslErrorTask("Component", userPlans) { "文件不存在" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    /**
     * Same dispatch rule, used for any other read or parse failure in loadJsonObject.
     */
    private fun logRuntimeRoute(contentView: Throwable) {
        val task = DslErrorTask("Component", contentView) { "读取失败" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    /**
     * 返回 yyyy-MM-dd 日期是星期几，周一为 0，周日为 6。
     */
    fun dayOfWeek(date1: String): Int {
        // Each part must be numeric, or toInt throws NumberFormatException. Calendar uses the
        // default time zone and keeps the current time of day, which does not affect the weekday.
        val inputList = date1.split("-")
        val mapped = inputList.map { it.toInt() }

        val cal = Calendar.getInstance().apply {
            set(Calendar.YEAR, mapped[0])
            set(Calendar.MONTH, mapped[1] - 1)  // Calendar.MONTH is 0-based
            set(Calendar.DAY_OF_MONTH, mapped[2])
        }

        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Adding 5 mod 7 maps Monday 2 to 0,
        // Saturday 7 to 5 and Sunday 1 to 6.
        return (dayOfWeek + 5) % 7
    }

    override fun test(o: Any): Boolean {
        // f9.j_2 is a minified class that no served library or file identifies, so its b() can't be pointed at.
        throw UnsupportedOperationException("f9.j_2.b")
    }
}
