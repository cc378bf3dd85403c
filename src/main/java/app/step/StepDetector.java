/*
 * Counts steps and estimates cadence in steps per minute from accelerometer events, publishing
 * count, cadence and movement as state flows. Each event is split into gravity and linear
 * acceleration. The linear magnitude is averaged over 5 samples and compared with a threshold
 * adapted from the last 20 magnitudes. While moving, a rising peak above the threshold at least
 * 300 ms after the last attempt becomes a candidate, and interval and cadence checks decide
 * whether it counts; rejections go through onInvalidStepInterval. Every config.updateIntervalMs,
 * the published cadence is rebuilt from accepted step times within config.realTimeWindowMs and
 * smoothed over recent updates. All of this state lives in plain fields updated without locking.
 */
package app.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;


import app.bootstrap3.SdkInitializer;
import app.log.AppLog;
import app.map2.ServiceLookupFunction;
import app.ui.dispatch.ActionLambda;
import app.util.CommonUtils;


import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import hash.HashCombiner;


import java.util.ArrayList;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import java.util.Arrays;
import java.util.List;



public final class StepDetector implements SensorEventListener {
    public static final Companion companion = new Companion();
    public static volatile StepDetector instance;
    public final Context context;
    public final kotlin.Lazy sensorManagerHolder = kotlin.LazyKt.lazy(new ActionLambda(this, 3));
    public final kotlin.Lazy handlerHolder = kotlin.LazyKt.lazy(new ServiceLookupFunction(this, 27));
    /**
     * Published cadence in steps per minute; it is written only by the periodic update, and the
     * asStateFlow view exposes it read-only.
     */
    public final MutableStateFlow<Float> stepFrequencyState = StateFlowKt.MutableStateFlow(0.0F);
    public final StateFlow<Float> stepFrequencyFlow = FlowKt.asStateFlow(stepFrequencyState);
    /**
     * Total accepted steps; resetState leaves it alone, so it only grows.
     */
    public final MutableStateFlow<Integer> stepCountState = StateFlowKt.MutableStateFlow(0);
    public final StateFlow<Integer> stepCountFlow = FlowKt.asStateFlow(stepCountState);
    public final MutableStateFlow<Boolean> listeningState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final StateFlow<Boolean> listeningFlow = FlowKt.asStateFlow(listeningState);
    // isMoving as a flow, for StepManager.
    public final MutableStateFlow<Boolean> isMovingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final StateFlow<Boolean> isMovingFlow = FlowKt.asStateFlow(isMovingState);
    /**
     * Event time in ms of the last cadence update; 0 makes the next event update at once.
     */
    public long lastUpdateTime;

    /**
     * Gravity is seeded from the first reading, and each later sample moves it only 20% toward
     * the reading.
     */
    public final float[] gravity = new float[]{0.0F, 0.0F, 0.0F};
    /**
     * False until the first event, so that event seeds gravity with the raw reading and yields
     * zero linear acceleration.
     */
    public boolean gravityInitialized;
    public final float[] linearAcceleration = new float[]{0.0F, 0.0F, 0.0F};
    public final List<Long> stepIntervals = new ArrayList<>();
    /**
     * Smoothed magnitude of the previous event, used to require a rising edge.
     */
    public float lastAcceleration;
    /**
     * Last 5 raw magnitudes, averaged to smooth each event.
     */
    public final List<Float> accelWindow = new ArrayList<>();
    public final List<Float> smoothedHistory = new ArrayList<>();
    /**
     * Peak threshold, kept between 1.8 and 3.0 by the adaptive update.
     */
    public float threshold = 1.8F;
    /**
     * Movement flag with hysteresis: set above 1.4 and cleared below 0.42.
     */
    public boolean isMoving;
    /**
     * Cadence from the latest accepted interval, capped at the config maximum; separate from the
     * published stepFrequencyState.
     */
    public volatile float stepFrequency;
    /**
     * Recent final cadences, at most config.smoothingWindowSize of them, averaged before
     * publishing.
     */
    public final List<Float> frequencyWindow = new ArrayList<>();
    /**
     * Step count and start time of the 10 second logging window; a start of 0 means no step has
     * landed in this window yet.
     */
    public int windowStepCount;
    public long windowStartTime;
    /**
     * Accepted step times in ms, appended in event order and pruned by age.
     */
    public final List<Long> stepTimestamps = new ArrayList<>();
    /**
     * Time of the last candidate that got past the 300 ms gate, whether it was accepted or not.
     */
    public long lastAttemptTime;
    /**
     * Consecutive rejected candidates with gaps of 5000 ms or less; cleared on an accepted step or
     * after the third rejection.
     */
    public int failCount;
    /**
     * Age limit applied to stepTimestamps right after each step; it equals the default
     * realTimeWindowMs of 10 s.
     */
    public final long windowDurationMs = 10000L;
    /**
     * Last 20 smoothed magnitudes; the threshold starts adapting once 10 are present.
     */
    public final List<Float> magnitudeWindow = new ArrayList<>();
    /**
     * Time of the last accepted step, or a rebased time after a rejection; 0 means the next
     * candidate is taken as the first step.
     */
    public long lastStepTime;
    /**
     * How long motion must have stopped before the timing state is cleared.
     */
    public final long idleResetMs = 3000L;
    /**
     * Time that motion last ended; resetState does not clear it.
     */
    public long stopTime;
    /**
     * Defaults: cadence 70 to 250, filtering on, smoothing over 5 updates, a 10 s window, and
     * updates every 500 ms.
     */
    public final StepFrequencyFilterConfig config = new StepFrequencyFilterConfig(0);

    public StepDetector(Context context) {
        this.context = context;
    }

    /** The system sensor service that listeners are registered on. */
    public final SensorManager getSensorManager() {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** The default accelerometer, or null when the device has none. */
    public final Sensor getAccelerometer() {
        return getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Buckets the published cadence: below 120 is SLOW, below 160 NORMAL, below 180 FAST, and
     * anything higher VERY_FAST; the initial 0 is SLOW.
     */
    public final StepFrequencyLevel getFrequencyLevel() {
        float frequency = ((Number) this.stepFrequencyState.getValue()).floatValue();
        return frequency < 120.0F ? StepFrequencyLevel.SLOW : (frequency < 160.0F ? StepFrequencyLevel.NORMAL : (frequency < 180.0F ? StepFrequencyLevel.FAST : StepFrequencyLevel.VERY_FAST));
    }

    /**
     * Handles a rejected candidate. A gap over 5000 ms just restarts timing from now without
     * counting a failure. Otherwise the failure count rises, and the third failure in a row clears
     * all timing state. Earlier failures move lastStepTime to now, so the next interval is
     * measured from this candidate rather than the older step.
     */
    public final void onInvalidStepInterval(long currentTime, long interval) {
        if (interval > 5000L) {
            AppLog.logDebug("STEP_Calculator", "步间隔过长，重置lastStepTime: " + interval);
            this.lastStepTime = currentTime;
            return;
        }
        if (++this.failCount >= 3) {
            AppLog.logDebug("STEP_Calculator", "连续失败次数过多，重置检测变量");
            this.resetState();
            this.failCount = 0;
            return;
        }
        this.lastStepTime = currentTime;
        AppLog.logDebug("STEP_Calculator", "验证失败但更新lastStepTime，避免连锁失败");
    }

    /**
     * Clears step timing and the cadence windows, so the next candidate counts as a first step and
     * the next event recomputes cadence. Step count, published cadence, threshold, gravity,
     * magnitude windows, failCount and stopTime are kept.
     */
    public final void resetState() {
        this.lastStepTime = 0L;
        this.lastAttemptTime = 0L;
        this.stepIntervals.clear();
        this.windowStepCount = 0;
        this.windowStartTime = 0L;
        this.frequencyWindow.clear();
        this.stepTimestamps.clear();
        this.lastUpdateTime = 0L;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Type 1 is Sensor.TYPE_ACCELEROMETER; null events and other sensors are ignored.
        if (event != null && event.sensor.getType() == 1) {
            // The sample's own time (ms), so events delivered late in a burst keep their step intervals.
            long currentTime = event.timestamp / 1000000L;

            float[] values = new float[3];
            // Gravity moves 20% toward each reading, and linear acceleration is the reading minus
            // the updated gravity. Example: gravity 9.8 and a reading of 11.8 give gravity about
            // 10.2 and linear acceleration 1.6.
            for (int i = 0; i < 3; i++) {
                float value = values[i] = event.values[i];
                // 重力成分跟踪 (低频)
                float filtered = gravity[i] = gravityInitialized ? value * 0.19999999F + gravity[i] * 0.8F : value;
                // 线性加速度 (去重力)
                linearAcceleration[i] = values[i] - filtered;
            }
            // Set after the loop so all three axes of the first event take the seeding branch.
            gravityInitialized = true;

            float x = linearAcceleration[0];
            float y = linearAcceleration[1];
            float z = linearAcceleration[2];
            float currentAcceleration = (float) Math.sqrt(z * z + (y * y + x * x));
            accelWindow.add(Float.valueOf(currentAcceleration));

            if (this.accelWindow.size() > 5) {
                this.accelWindow.remove(0);
            }

            // 之后使用最近 5 个样本的平均值
            if (!this.accelWindow.isEmpty()) {
                // From here on, currentAcceleration is the 5-sample average, and that smoothed
                // value feeds the threshold, the peak test and lastAcceleration.
                currentAcceleration = (float) kotlin.collections.CollectionsKt.averageOfFloat(this.accelWindow);
            }

            this.magnitudeWindow.add(Float.valueOf(currentAcceleration));
            if (this.magnitudeWindow.size() > 20) {
                this.magnitudeWindow.remove(0);
            }
            // 自适应阈值
            if (this.magnitudeWindow.size() >= 10) {
                float mean = (float) kotlin.collections.CollectionsKt.averageOfFloat(this.magnitudeWindow);
                List<Float> magnitudeWindow = this.magnitudeWindow;
                ArrayList<Float> varianceData = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(magnitudeWindow, 10));

                for (Float item : magnitudeWindow) {
                    float diff = item.floatValue() - mean;
                    varianceData.add(Float.valueOf(diff * diff));
                }
                // Population standard deviation of the stored magnitudes.
                float stdDev = (float) Math.sqrt((float) kotlin.collections.CollectionsKt.averageOfFloat(varianceData));

                // The deviation is clamped to 0.5–1.2 and scaled by 1.8, giving 0.9–2.16, then
                // clamped to 1.8–3.0, so the target lies between 1.8 and 2.16. Example: a
                // deviation of 0.3 or 1.0 gives 1.8, and 1.5 gives 2.16.
                float newThreshold = kotlin.ranges.RangesKt.coerceIn(kotlin.ranges.RangesKt.coerceIn(stdDev, 0.5F, 1.2F) * 1.8F, 1.8F, 3.0F);

                // 仅在变化较大时平滑更新
                if (Math.abs(newThreshold - this.threshold) > 0.1F) {
                    // Moves 30% of the way toward the target. Example: from 1.8 toward 2.16 the
                    // threshold becomes about 1.908, then about 1.984. Updates stop once the gap
                    // is 0.1 or less.
                    this.threshold = kotlin.ranges.RangesKt.coerceIn(newThreshold * 0.3F + this.threshold * 0.7F, 1.8F, 3.0F);
                }
            }

            boolean moving = this.isMoving;
            // The gap between 1.4 and 0.42 keeps small wobbles from toggling the flag, and the
            // flow is written only on a change.
            if (!moving && currentAcceleration > 1.4F) {
                this.isMoving = true;
                this.isMovingState.setValue(Boolean.TRUE);
            } else if (moving && currentAcceleration < 0.42000002F) {
                this.isMoving = false;
                this.isMovingState.setValue(Boolean.FALSE);
                AppLog.logDebug("STEP_Calculator", "运动结束: 加速度=" + currentAcceleration);
                // Marks when motion ended; the idle reset below counts from this time.
                this.stopTime = currentTime;
            }

            if (this.isMoving) {
                float currentThreshold = this.threshold;
                if (currentAcceleration > currentThreshold) {
                    float previousAcceleration = this.lastAcceleration;
                    // A candidate must beat the threshold and rise at least 0.5 over the previous
                    // event. Example: with threshold 1.8 and a previous value of 1.6, 2.0 is
                    // rejected and 2.2 qualifies.
                    if (currentAcceleration > previousAcceleration && !(currentAcceleration - previousAcceleration < 0.5F)) {
                        long previousAttempt = this.lastAttemptTime;
                        // With no earlier attempt the gap is taken as 300, so the first candidate
                        // passes.
                        long timeSinceLastAttempt = previousAttempt > 0L ? currentTime - previousAttempt : 300L;
                        // Candidates within 300 ms of the last attempt are dropped silently and do
                        // not move lastAttemptTime.
                        if (timeSinceLastAttempt >= 300L) {
                            long previousStep = this.lastStepTime;
                            // The first step also gets 300 here; its checks are skipped below
                            // anyway.
                            long interval = previousStep > 0L ? currentTime - previousStep : 300L;
                            stepCheck: {
                                // With a previous step, gaps under 300 ms or over 5000 ms are
                                // rejected.
                                if (previousStep != 0L && (interval < 300L || interval > 5000L)) {
                                    AppLog.logDebug("STEP_Calculator", "❌ 步间隔异常: " + interval + " (范围: 300-5000)");
                                    this.onInvalidStepInterval(currentTime, interval);
                                } else {
                                    if (previousStep != 0L) {
                                        boolean isValidStepPattern;
                                        patternCheck: {
                                            if (interval > 0L) {
                                                // Converts the gap to steps per minute. With limits
                                                // of 70 to 250, only gaps from 240 to about 857 ms
                                                // pass, so together with the range check above,
                                                // accepted gaps run from 300 to about 857 ms.
                                                // Example: 1000 ms gives 60 and is rejected; 500 ms
                                                // gives 120 and passes.
                                                float stepFrequency = 60000.0F / interval;
                                                if (stepFrequency < this.config.minValidStepFrequency || stepFrequency > this.config.maxValidStepFrequency) {
                                                    AppLog.logDebug("STEP_Calculator", "步频异常: " + stepFrequency + " 步/分钟 (范围: " + this.config.minValidStepFrequency + "-" + this.config.maxValidStepFrequency + ")");
                                                    isValidStepPattern = false;
                                                    break patternCheck;
                                                }
                                            }
                                            if (!(currentAcceleration < currentThreshold * 0.8F)) {
                                                isValidStepPattern = true;
                                            } else {
                                                AppLog.logDebug("STEP_Calculator", "加速度过小: " + currentAcceleration);
                                                isValidStepPattern = false;
                                            }
                                        }
                                        if (!isValidStepPattern) {
                                            AppLog.logDebug("STEP_Calculator", "❌ 步态验证失败: 间隔=" + interval + "ms, 加速度=" + currentAcceleration);
                                            this.onInvalidStepInterval(currentTime, interval);
                                            break stepCheck;
                                        }
                                    }

                                    // Accepted step: count it, then record statistics while
                                    // lastStepTime still holds the previous step.
                                    MutableStateFlow<Integer> countState = this.stepCountState;
                                    countState.setValue(((Number) countState.getValue()).intValue() + 1);
                                    // The first step has no real interval, so none is stored; only
                                    // the last 10 intervals are kept.
                                    if (this.lastStepTime > 0L) {
                                        this.stepIntervals.add(Long.valueOf(interval));
                                        if (this.stepIntervals.size() > 10) {
                                            this.stepIntervals.remove(0);
                                        }
                                    }

                                    this.windowStepCount++;
                                    // The logging window starts at the first step after it was
                                    // last cleared.
                                    if (this.windowStartTime == 0L) {
                                        this.windowStartTime = currentTime;
                                    }

                                    this.stepTimestamps.add(Long.valueOf(currentTime));
                                    // Drops step times older than windowDurationMs right after
                                    // adding this one.
                                    kotlin.collections.CollectionsKt.removeAll(this.stepTimestamps, new TimeoutAfterPredicate(currentTime, this));
                                    // Example: a 500 ms gap gives 120 steps per minute.
                                    if (this.lastStepTime > 0L && 300L <= interval && interval < 5001L) {
                                        this.stepFrequency = kotlin.ranges.RangesKt.coerceIn(60000.0F / interval, 0.0F, this.config.maxValidStepFrequency);
                                    }

                                    AppLog.logDebug("STEP_Calculator", "✅ 检测到有效步数: 第" + ((Number) this.stepCountState.getValue()).intValue() + "步, 间隔=" + interval + "ms, 加速度=" + currentAcceleration + ", 最近30s步数=" + this.stepTimestamps.size());
                                    this.lastStepTime = currentTime;
                                    // An accepted step ends any run of failures.
                                    this.failCount = 0;
                                }
                            }

                            // Recorded for accepted and rejected candidates alike, which enforces
                            // the 300 ms gap.
                            this.lastAttemptTime = currentTime;
                        }
                    }
                }
            } else {
                long stoppedAt = this.stopTime;
                // Once motion has stopped for longer than idleResetMs, timing state is cleared.
                // Since stopTime stays set, this repeats on each later still event until motion
                // resumes.
                if (stoppedAt > 0L && currentTime - stoppedAt > this.idleResetMs) {
                    this.resetState();
                }
            }

            // Runs at most once per updateIntervalMs of event time, whether or not a step was
            // found.
            if (currentTime - this.lastUpdateTime >= this.config.updateIntervalMs) {
                kotlin.collections.CollectionsKt.removeAll(this.stepTimestamps, new WindowExpiredPredicate(currentTime, this));
                // One remaining step leaves the published cadence unchanged; none sets it to 0.
                if (this.stepTimestamps.size() < 2) {
                    if (this.stepTimestamps.isEmpty()) {
                        this.stepFrequencyState.setValue(0.0F);
                    }
                } else {
                    // Steps in the window divided by the window's length in minutes. Example: 5
                    // steps in 10 s give 5 / (1/6) = 30.
                    float avgStepFrequency = this.stepTimestamps.size() / (this.config.realTimeWindowMs / 1000.0F / 60.0F);
                    float instantStepFrequency;
                    // The instant estimate needs at least 3 step times.
                    if (this.stepTimestamps.size() >= 3) {
                        ArrayList<Long> intervalsList = new ArrayList<>();
                        // Walks back over up to 5 gaps between consecutive step times, newest
                        // first, keeping those from 300 to 5000 ms.
                        int count = Math.min(5, this.stepTimestamps.size() - 1);
                        if (1 <= count) {
                            int i = 1;
                            while (true) {
                                long time = this.stepTimestamps.get(this.stepTimestamps.size() - i);
                                long intervalx = time - this.stepTimestamps.get(this.stepTimestamps.size() - i - 1);
                                if (intervalx >= 300L && intervalx <= 5000L) {
                                    intervalsList.add(Long.valueOf(intervalx));
                                }

                                if (i == count) {
                                    break;
                                }
                                i++;
                            }
                        }

                        if (!intervalsList.isEmpty()) {
                            float avgInterval = (float) kotlin.collections.CollectionsKt.averageOfLong(intervalsList);
                            if (avgInterval > 0.0F) {
                                instantStepFrequency = kotlin.ranges.RangesKt.coerceIn(60000.0F / avgInterval, 0.0F, this.config.maxValidStepFrequency);
                            } else {
                                instantStepFrequency = 0.0F;
                            }
                        } else {
                            instantStepFrequency = 0.0F;
                        }
                    } else {
                        instantStepFrequency = 0.0F;
                    }

                    float minValid = this.config.minValidStepFrequency;
                    float maxValid = this.config.maxValidStepFrequency;
                    // Blends 20% average with 80% instant when the instant value is in range;
                    // otherwise it uses the average if that is in range, and 0 if not. The result
                    // is then capped at the maximum. Example: 10 steps 500 ms apart give an
                    // average of 60, an instant value of 120 and a final value of 108. With only 2
                    // steps, both estimates are out of range and the result is 0.
                    float finalStepFrequency = kotlin.ranges.RangesKt.coerceIn(
                            instantStepFrequency >= minValid && instantStepFrequency <= maxValid
                                    ? 0.2F * avgStepFrequency + 0.8F * instantStepFrequency
                                    : avgStepFrequency >= minValid && avgStepFrequency <= maxValid ? avgStepFrequency : 0.0F,
                            0.0F, maxValid);
                    // With filtering on, a final value below 70, including 0, is only logged; the
                    // smoothing window and the published cadence stay as they were.
                    if (this.config.enableFiltering && finalStepFrequency < this.config.minValidStepFrequency) {
                        AppLog.logDebug("STEP_Calculator", "步频过低，过滤: " + finalStepFrequency + " < " + this.config.minValidStepFrequency);
                    } else {
                        this.frequencyWindow.add(Float.valueOf(finalStepFrequency));
                        // Keeps at most smoothingWindowSize values.
                        if (this.frequencyWindow.size() > this.config.smoothingWindowSize) {
                            this.frequencyWindow.remove(0);
                        }

                        float smoothedFrequency;
                        if (!this.frequencyWindow.isEmpty()) {
                            smoothedFrequency = (float) kotlin.collections.CollectionsKt.averageOfFloat(this.frequencyWindow);
                        } else {
                            smoothedFrequency = finalStepFrequency;
                        }

                        // A smoothed value below the minimum is published as 0.
                        if (this.config.enableFiltering && !(smoothedFrequency >= this.config.minValidStepFrequency)) {
                            smoothedFrequency = 0.0F;
                        }

                        float adjustedFrequency;
                        // With filtering on, values below 70 are already 0 here. Only 70–90
                        // reaches this branch, which keeps the measured value.
                        if (20.0F <= smoothedFrequency && smoothedFrequency <= 90.0F) {
                            adjustedFrequency = smoothedFrequency;
                        } else {
                            adjustedFrequency = smoothedFrequency;
                        }

                        this.stepFrequencyState.setValue(adjustedFrequency);
                        AppLog.logDebug("STEP_Calculator", "实时步频更新: 平均=" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(avgStepFrequency)}, 1)) + ", 即时=" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(instantStepFrequency)}, 1)) + ", 最终=" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(finalStepFrequency)}, 1)) + ", 平滑=" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(smoothedFrequency)}, 1)) + ", 调整后=" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(adjustedFrequency)}, 1)) + " 步/分钟 (最近步数=" + this.stepTimestamps.size() + ")");
                    }
                }
                // Updated even when the value was filtered out, so the next attempt waits a full
                // interval.
                this.lastUpdateTime = currentTime;
            }

            long windowStart = this.windowStartTime;
            if (windowStart > 0L) {
                long elapsed = currentTime - windowStart;
                // Every 10 s or more, logs steps per minute for the window and starts a new one.
                // Example: 20 steps over 10 s log 120.
                if (elapsed >= 10000L) {
                    float windowMinutes = elapsed / 1000.0F / 60.0F;
                    AppLog.logDebug("STEP_Calculator", "10秒窗口步频: " + (windowMinutes > 0.0F ? this.windowStepCount / windowMinutes : 0.0F) + " 步/分钟 (窗口内步数: " + this.windowStepCount + ")");
                    this.windowStepCount = 0;
                    this.windowStartTime = currentTime;
                }
            }

            // Saved last, so the next event's rising-edge test compares against this event.
            this.lastAcceleration = currentAcceleration;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static final class Companion {
    }

    /**
     * Cadence bands returned by getFrequencyLevel.
     */
    public enum StepFrequencyLevel {
        SLOW,
        NORMAL,
        FAST,
        VERY_FAST;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        public static kotlin.enums.EnumEntries<StepFrequencyLevel> getEntries() {
            return $ENTRIES;
        }

        private StepFrequencyLevel() {
        }
    }

    /**
     * Filter settings for the cadence pipeline, compared by value.
     */
    public static final class StepFrequencyFilterConfig {
        public final float minValidStepFrequency;
        public final float maxValidStepFrequency;
        public final boolean enableFiltering;
        public final int smoothingWindowSize;
        public final long realTimeWindowMs;
        public final long updateIntervalMs;

        public StepFrequencyFilterConfig() {
            this(0);
        }

        /**
         * The argument is not read; both constructors produce the same defaults.
         */
        public StepFrequencyFilterConfig(int ignored) {
            this.minValidStepFrequency = 70.0F;
            this.maxValidStepFrequency = 250.0F;
            this.enableFiltering = true;
            this.smoothingWindowSize = 5;
            this.realTimeWindowMs = 10000L;
            this.updateIntervalMs = 500L;
        }

        /**
         * Chains all six fields in order with multiplier 31, covering the same fields that equals
         * compares.
         */
        @Override
        public final int hashCode() {
            int hash = Float.hashCode(this.minValidStepFrequency) * 31;
            hash = (Float.hashCode(this.maxValidStepFrequency) + hash) * 31;
            hash = CommonUtils.combineHash(this.enableFiltering, hash, 31);
            hash = HashCombiner.combineHash(this.smoothingWindowSize, hash, 31);
            hash = (Long.hashCode(this.realTimeWindowMs) + hash) * 31;
            return Long.hashCode(this.updateIntervalMs) + hash;
        }

        @Override
        public final String toString() {
            return "StepFrequencyFilterConfig(minValidStepFrequency=" + this.minValidStepFrequency + ", maxValidStepFrequency=" + this.maxValidStepFrequency + ", enableFiltering=" + this.enableFiltering + ", smoothingWindowSize=" + this.smoothingWindowSize + ", realTimeWindowMs=" + this.realTimeWindowMs + ", updateIntervalMs=" + this.updateIntervalMs + ')';
        }

        /**
         * Floats are compared with Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof StepFrequencyFilterConfig)) {
                return false;
            } else {
                StepFrequencyFilterConfig that = (StepFrequencyFilterConfig) other;
                if (Float.compare(this.minValidStepFrequency, that.minValidStepFrequency) != 0) {
                    return false;
                } else if (Float.compare(this.maxValidStepFrequency, that.maxValidStepFrequency) != 0) {
                    return false;
                } else if (this.enableFiltering != that.enableFiltering) {
                    return false;
                } else if (this.smoothingWindowSize != that.smoothingWindowSize) {
                    return false;
                } else if (this.realTimeWindowMs != that.realTimeWindowMs) {
                    return false;
                } else {
                    return this.updateIntervalMs == that.updateIntervalMs;
                }
            }
        }
    }
}
