/*
 * Runs a repeating timer for a rendered component and reports each value of currentTime as events
 * and, optionally, as text. A java.util.Timer runs TickTask, which posts a step onto the
 * component's view each interval or stops the timer once the component or its view is gone. onTick
 * sends timer_tick_action and timer_change_action events through the action dispatcher. When no
 * handler for timer_tick_action is cached, onTick also writes the formatted time into the
 * TextView. start and stop share timer, task and currentTime, and can be called through autoPlay,
 * the handlers registered in init, or TickTask.
 */
package canvas.timer

import android.view.View
import android.widget.TextView
import app.canvas.action.ActionHandler
import app.canvas.action.TimerParams
import app.canvas.support.DslLogger
import canvas.style.EventType
import canvas.trigger.ActionDispatcher
import canvas.trigger.EventTrigger
import com.lorvodex.android.sellavel.R
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.kitt.component.DslTextComponent
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.XYBaseText
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.Timer
import kotlin.jvm.internal.Ref
import render.ProComparator
import render.TimePart
import render.TimePartArray
import render.TimePartFormatter
import render.TimePartValueCalculator
import render.TimePartUnit

class TimerManager(
    val componentRef: WeakReference<Component<out View>>,
    val config: TimerParams
) {
    private val initTime = config.initTime
    private var timer: Timer? = null
    private var task: TickTask? = null
    var currentTime: Long = 0

    /** Set once a countdown reached zero, so its finish action fires only once. */
    var finished = false

    private var running = false
    /**
     * Cached parse of the last "number:" format, reused while the format string stays the same.
     */
    private var parsedFormat: TimePartArray? = null

    init {
        if (config.autoPlay) {
            start(initTime)
        }
        // 监听指定label的组件，启动定时器
        getRenderContext()?.handlerCache?.put(
            "timer_start_action",
            object : ActionHandler {
                // Each start action restarts the timer from startTime and discards any run in
                // progress.
                override fun handle(component: Component<out View>, action: Action) {
                    val startTime = if (action.data.contains("init_time")) {
                        // When "init_time" is present but not a number, this gives 0 rather than
                        // falling back to initTime.
                        (action.data["init_time"] as? Number)?.toLong() ?: 0L
                    } else {
                        // Without an "init_time" key, the configured initial time is used.
                        initTime
                    }
                    DslLogger.info("TimerManager") { "lister timer start" }
                    start(startTime)
                }

                override fun onResult(component: Component<out View>, action: Action, result: Any?) {
                    // do nothing
                }
            })
        // 监听指定label的组件，停止定时器
        getRenderContext()?.handlerCache?.put(
            "timer_stop_action",
            object : ActionHandler {
                override fun handle(component: Component<out View>, action: Action) {
                    DslLogger.info("TimerManager") { "lister timer stop" }
                    stop()
                }

                override fun onResult(component: Component<out View>, action: Action, result: Any?) {
                    // do nothing
                }
            })
    }

    fun getRenderContext(): ActionDispatcher? {
        return componentRef.get()?.actionDispatcher
    }

    private fun start(startTime: Long) {
        DslLogger.info("TimerManager") { "startTime: $startTime" }
        // Stopping first ensures only one TickTask is scheduled. Because stop zeroes currentTime,
        // the assignment must come after it.
        stop()
        currentTime = startTime
        finished = false
        val task = TickTask(this).also { this.task = it }
        // A new Timer and task are made on each start because a cancelled Timer or an already
        // scheduled TimerTask cannot be scheduled again. The first tick comes after delayTime ms,
        // then one every interval ms.
        timer = Timer().also { it.schedule(task, config.delayTime, config.interval) }
    }

    /**
     * Also called from TickTask on the timer thread when the component or its view is gone. After
     * this, currentTime reads 0 until the next start.
     */
    fun stop() {
        DslLogger.info("TimerManager") { "stopTimer: $currentTime" }
        currentTime = 0
        task?.cancel()
        timer?.cancel()
        timer = null
        running = false
    }

    fun onTick(component: Component<out View>) {
        // 获取组件内部观察时间变量的变化
        getRenderContext()?.let {
            // Observers get the tick before any automatic rendering below.
            it.onEvent(component.view, Action("timer_tick_action", Collections.singletonMap("current_time", currentTime)), EventType.TIMER, null, false)
        }
        val actionHandler =
            getRenderContext()?.handlerCache?.get("timer_tick_action")
        // 如果actionHandler为空，则自动渲染组件
        if (actionHandler == null && config.format.isNotEmpty()) {
            run render@{
                val textView = component.view as? TextView ?: return@render
                // Without a "format" key, rendering is skipped and the text keeps its previous
                // value.
                val format = getParam(config.format, "format") ?: return@render
                val prefix = getParam(config.format, "prefix") ?: ""
                val suffix = getParam(config.format, "suffix") ?: ""
                val timeText: String = if (format.startsWith("number:")) {
                    val validFormat = format.replace("number:", "")
                    val timeFormat = parsedFormat?.takeIf { it.formatStr == validFormat } ?: run {
                        val parts = arrayListOf<TimePart>()
                        var builder: StringBuilder? = StringBuilder()
                        var preType: TimePartUnit = TimePartUnit.TEXT
                        for (i in validFormat.indices) {
                            val char = validFormat[i]
                            // Units are matched case-insensitively. Any character that matches no
                            // unit counts as TEXT.
                            val type = TimePartUnit.values().firstOrNull { it.v == char.lowercaseChar() }
                                ?: TimePartUnit.TEXT
                            // Consecutive characters of one unit form a single part. For example,
                            // two unit letters followed by ':' give one unit part, then one TEXT
                            // part.
                            if (preType != type) {
                                if (builder?.isNotEmpty() == true) {
                                    parts += TimePart(preType, builder.toString())
                                }
                                builder?.setLength(0)
                            }
                            preType = type
                            builder?.append(char)
                        }
                        // The last run is kept only if it is not blank, so trailing whitespace is
                        // dropped.
                        if (builder != null && builder.isNotBlank()) {
                            parts += TimePart(preType, builder.toString())
                        }
                        TimePartArray(validFormat, parts)
                    }
                    parsedFormat = timeFormat
                    val parts = timeFormat.parts
                    // 秒数在各个时间单位的计算之间共享
                    val seconds = Ref.LongRef().also { it.element = currentTime / 1000 }
                    var last: TimePart? = null
                    parts
                        .sortedWith(ProComparator<TimePart>())
                        .filter { it.type != TimePartUnit.TEXT }
                        .forEach { part ->
                            val calculator = TimePartValueCalculator(seconds, part)
                            // When the previous part in sorted order has the same unit, its value
                            // is copied and no new calculation is made.
                            part.value = last?.takeIf { it.type == part.type }?.value ?: calculator()
                            last = part
                        }
                    // Joins all parts in their original format order, TEXT parts included.
                    parts.joinToString(separator = "", transform = TimePartFormatter)
                } else {
                    // currentTime is read as epoch milliseconds in the default locale and time
                    // zone.
                    SimpleDateFormat(
                        format,
                        Locale.getDefault()
                    ).format(currentTime)
                }
                textView.text = textView.context.getString(R.string.timer_format, prefix, timeText, suffix)
                if (component is DslTextComponent) {
                    component.requestLayout()
                }
            }
        }
        // 如果组件为TextView，则标记为需要重新测量
        val view = (component as? XYBaseText)?.view
        if (view is TextView) {
            // Marks the Yoga node dirty so the new text is measured again at the next layout.
            component.yogaNode?.dirty()
        }
        getRenderContext()?.let {
            // This event fires after any rendering, so observers see the updated text.
            it.onEvent(component.view, Action("timer_change_action", mapOf("current_time" to currentTime)), EventType.TIMER, null, false)
        }
    }

    /**
     * Reads key=value pairs separated by '&'. For example, with "format=number:mm&prefix=T" and
     * key "prefix", the first segment's name "format" does not match. The second segment runs from
     * 17 to 25, its '=' is at 23, so the result is "T". A key with no '=' returns "", and a
     * missing key returns null.
     */
    private fun getParam(params: String, key: String): String? {
        var start = 0
        val length = params.length
        while (true) {
            val ampIndex = params.indexOf('&', start)
            val end = if (ampIndex == -1) length else ampIndex
            val separatorIndex = params.indexOf('=', start)
            // An '=' found past the current '&' belongs to a later pair, so this segment is
            // treated as having no value.
            val eqIndex = if (separatorIndex > end || separatorIndex == -1) end else separatorIndex
            if (eqIndex - start == key.length && params.regionMatches(start, key, 0, key.length)) {
                return if (eqIndex == end) "" else params.substring(eqIndex + 1, end)
            }
            if (ampIndex == -1) {
                return null
            }
            start = ampIndex + 1
        }
    }

    object FinishedLog : () -> Any {
        override fun invoke(): Any = "timer finished"
    }
}
