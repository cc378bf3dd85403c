/*
 * Turns a shared step detector's accelerometer flows into throttled step-frequency updates.
 * getInstance returns one process-wide StepManager, and its construction starts one IO coroutine.
 * That coroutine combines the detector's count, frequency and movement flows and keeps frequencies
 * between 80 and 250 at most once per second. Each kept sample goes to stepDataFlow and to the
 * optional listener. start or startListening registers the detector with the SensorManager and
 * resets the detector's fields when registration succeeds, stop unregisters it, and the detector's
 * listeningState flag is the switch all three read and write.
 */
package app.step

import android.content.Context
import android.hardware.SensorManager
import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from getInstance in the companion.
 */
class StepManager private constructor(context: Context) {
    /**
     * Takes the detector from StepDetector.instance and creates it under a lock on
     * StepDetector.companion only when none is stored, so later managers share the same sensor
     * state.
     */
    val calculator: StepDetector = StepDetector.instance ?: synchronized(StepDetector.companion) {
        StepDetector.instance ?: StepDetector(context.applicationContext).also { StepDetector.instance = it }
    }
    internal var listener: app.step.StepListener? = null
    /**
     * Volatile because the collecting coroutine on Dispatchers.IO writes it while other threads
     * may read it.
     */
    @Volatile
    var stepCount = 0
        internal set
    /**
     * Counts positive frequencies rejected for lying outside the 80 to 250 range.
     */
    @Volatile
    internal var filteredCount = 0

    // 当前算法策略
    var algorithm: app.step.StepAlgorithm = app.step.StepAlgorithm.ACCELEROMETER_ALGORITHM

    /**
     * Starts with zero steps, zero frequency and interval, NORMAL level, not moving, and the
     * algorithm current at construction.
     */
    private val stepState = MutableStateFlow(
        StepFrequencyData(
            0,
            0f,
            0f,
            StepDetector.StepFrequencyLevel.NORMAL,
            false,
            algorithm
        )
    )
    // Read-only view of the latest accepted step data, for pages that show it (the step test page).
    val stepDataFlow: kotlinx.coroutines.flow.StateFlow<StepFrequencyData> = stepState.asStateFlow()

    init {
        // Collection runs for the manager's lifetime; if it throws, the error is logged and this
        // coroutine ends without restarting.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                collectAccelerometerData()
            } catch (e: Exception) {
                AppLog.logError("STEP_Manager", "收集加速度传感器数据异常: ${e.message}")
            }
        }
        stepState.asStateFlow()
    }

    private suspend fun collectAccelerometerData() {
        val minFrequency = 80f
        val maxFrequency = 250f
        val minInterval = 1000L
        var lastTime = 0L
        // combine re-runs the block with the latest value of all three flows whenever any one
        // emits, so a change in isMoving alone repeats the last frequency; the one-second gate
        // below limits how often such repeats are published.
        combine(
            calculator.stepCountFlow,
            calculator.stepFrequencyFlow,
            calculator.isMovingFlow
        ) { stepCount, frequency, isMoving ->
            val currentTime = System.currentTimeMillis()
            if (frequency > 0) {
                // Increments for every combined emission whose frequency is positive, whether or
                // not the sample is later published.
                this.stepCount++
            }
            // For example, frequency 120 with the last publish 1500 ms earlier is published, and
            // lastTime moves to now. The same 120 only 500 ms later matches neither branch and is
            // dropped without being counted.
            if (frequency > 0 && frequency >= minFrequency && frequency <= maxFrequency &&
                (currentTime - lastTime) >= minInterval) {
                // Mean of the detector's recorded step intervals, or 0 when it has recorded none
                // yet.
                val stepInterval = if (calculator.stepIntervals.isNotEmpty()) calculator.stepIntervals.average().toFloat() else 0f
                val newState = StepFrequencyData(
                    stepCount,
                    frequency,
                    stepInterval,
                    calculator.getFrequencyLevel(),
                    isMoving,
                    this@StepManager.algorithm
                )
                stepState.value = newState
                AppLog.logDebug("STEP_Manager", "加速度传感器数据更新: 步数=$stepCount, 步频=$frequency")
                val averageInterval = if (calculator.stepIntervals.isNotEmpty()) calculator.stepIntervals.average().toFloat() else 0f
                // Maps the detector's level to the text label carried by StepFrequencyPoint.
                val frequencyLabel = when (calculator.getFrequencyLevel()) {
                    StepDetector.StepFrequencyLevel.SLOW -> "慢速"
                    StepDetector.StepFrequencyLevel.NORMAL -> "正常"
                    StepDetector.StepFrequencyLevel.FAST -> "快速"
                    StepDetector.StepFrequencyLevel.VERY_FAST -> "很快"
                }
                val stepFrequencyData = app.state4.StepFrequencyPoint(
                    timestamp = currentTime,
                    stepFrequency = frequency,
                    stepCount = stepCount,
                    stepInterval = averageInterval,
                    level = frequencyLabel
                )
                // With no listener set, the point is built but only stepDataFlow receives the
                // update.
                listener?.onStepData(stepFrequencyData)
                lastTime = currentTime
                AppLog.logDebug("STEP_Manager", "步频数据回调: 时间=$currentTime, 步频=$frequency")
            } else if (frequency > 0 && (frequency < minFrequency || frequency > maxFrequency)) {
                filteredCount++
                AppLog.logDebug("STEP_Manager", "步频数据被过滤: $frequency (范围: $minFrequency-$maxFrequency)")
            }
        }.collect { }
    }

    fun startListening() {
        val strategy = algorithm
        AppLog.logDebug("STEP_Manager", "开始监听步频，策略: $strategy")
        algorithm = strategy
        when (strategy) {
            app.step.StepAlgorithm.ACCELEROMETER_ALGORITHM -> {
                AppLog.logDebug("STEP_Manager", "使用加速度传感器算法")
                AppLog.logDebug("STEP_Calculator", "开始监听加速度传感器")
                if (calculator.listeningState.value) {
                    AppLog.logDebug("STEP_Calculator", "已经在监听中")
                } else {
                    val sensor = calculator.accelerometer
                    if (sensor == null) {
                        AppLog.logError("STEP_Calculator", "加速度传感器不可用")
                    } else {
                        AppLog.logDebug(
                            "STEP_Calculator",
                            "传感器信息: ${sensor.name}, 类型: ${sensor.type} 最大支持间隔: ${sensor.maxDelay / 1000}ms"
                        )
                        // The detector is reset only after registration succeeds, so a failed
                        // registration leaves its previous state and listeningState untouched.
                        if (calculator.sensorManager.registerListener(calculator, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                            // Reset the detector's state before new sensor events arrive
                            calculator.listeningState.value = true
                            calculator.stepCountState.value = 0
                            calculator.stepFrequencyState.value = 0f
                            calculator.lastAcceleration = 0f
                            calculator.accelWindow.clear()
                            calculator.stepIntervals.clear()
                            calculator.lastStepTime = 0L
                            calculator.isMoving = false
                            calculator.gravity.fill(0f)
                            calculator.gravityInitialized = false
                            calculator.linearAcceleration.fill(0f)
                            calculator.magnitudeWindow.clear()
                            calculator.smoothedHistory.clear()
                            calculator.threshold = 1.8f
                            calculator.lastAttemptTime = 0L
                            calculator.stepFrequency = 0f
                            calculator.windowStepCount = 0
                            calculator.windowStartTime = 0L
                            calculator.accelWindow.clear()
                            calculator.stepTimestamps.clear()
                            calculator.lastUpdateTime = 0L
                            calculator.failCount = 0
                            calculator.frequencyWindow.clear()
                            calculator.stopTime = 0L
                            AppLog.logDebug("STEP_Calculator", "加速度传感器监听启动成功")
                        } else {
                            AppLog.logError("STEP_Calculator", "加速度传感器监听启动失败")
                        }
                    }
                }
            }
        }
    }

    /** Starts listening with the given strategy; true when the detector is listening afterwards. */
    fun start(strategy: app.step.StepAlgorithm): Boolean {
        algorithm = strategy
        startListening()
        // False when the accelerometer is missing or registration failed; true also when the
        // detector was already listening, in which case no reset happened.
        return calculator.listeningState.value
    }

    /** Unregisters the detector's sensor listener while it is registered, as AndroidStepFrequencyCallbackSource.pause. */
    fun stop() {
        // The guard skips unregistering a detector that was never registered; clearing the flag
        // lets a later startListening register and reset it again.
        if (calculator.listeningState.value) {
            calculator.sensorManager.unregisterListener(calculator)
            calculator.listeningState.value = false
        }
    }

    companion object {
        @Volatile
        private var instance: app.step.StepManager? = null

        /**
         * Double-checked locking on the companion; the application context is stored so the
         * singleton does not hold a caller's Activity.
         */
        fun getInstance(context: Context): StepManager =
            instance ?: synchronized(this) {
                instance ?: StepManager(context.applicationContext).also { instance = it }
            }
    }
}
