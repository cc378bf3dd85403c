package network.intercept

import android.os.SystemClock
import app.netconfig.CongestionConfig
import app.netconfig.CruiserConfig
import app.netconfig.NQEHttpInterceptorConfig
import app.netconfig.NetworkChangeConfig
import app.zaldaren.Rule
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the state the network quality detectors share: the detectors' config, the number of
 * streams (downloads, progress-tracked bodies) running now, the scoring rules by name, and the
 * detections (source, congestion) they raise, which go to the registered listeners.
 */
object StreamingTracker {

    /** The detectors' config; replace config to apply a new one. */
    class DetectorConfig {
        var badRequestDetectorConfig = CongestionConfig()
        var cruiserDetectorConfig = CruiserConfig()
        var networkChangeDetectorConfig = NetworkChangeConfig()
        var httpDetectorConfig = NQEHttpInterceptorConfig()
    }

    class ConfigHolder {
        @Volatile
        @JvmField
        var config = DetectorConfig()
    }

    /** One detection: its source, whether it means congestion, and when it was raised. */
    class Detection(val source: String, val congestion: Boolean, val time: Long)

    fun interface DetectionListener {
        fun onDetection(detection: Detection)
    }

    @JvmField
    val enabled = AtomicBoolean(true)

    @JvmField
    val configHolder = ConfigHolder()

    val config: DetectorConfig
        get() = configHolder.config

    /** How many streams run now. */
    @JvmField
    val streaming = AtomicInteger(0)

    /** Scoring rules by name. */
    @JvmField
    val trackers: MutableMap<String, Rule> = ConcurrentHashMap()

    private val activeStreams: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val listeners = CopyOnWriteArrayList<DetectionListener>()

    @Volatile
    var lastDetection: Detection? = null
        private set

    fun addListener(listener: DetectionListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DetectionListener) {
        listeners.remove(listener)
    }

    /** Counts a stream of type tag (and id) as running; a stream already running is not counted twice. */
    @JvmStatic
    fun startStreaming(tag: String, id: String?) {
        if (!enabled.get()) return
        if (activeStreams.add(tag + ":" + (id ?: ""))) {
            streaming.incrementAndGet()
        }
    }

    @JvmStatic
    fun stopStreaming(tag: String, id: String?) {
        if (activeStreams.remove(tag + ":" + (id ?: ""))) {
            streaming.decrementAndGet()
        }
    }

    /** Raises a detection from source and hands it to the listeners. */
    @JvmStatic
    fun track(source: String, congestion: Boolean) {
        if (!enabled.get()) return
        val detection = Detection(source, congestion, SystemClock.elapsedRealtime())
        lastDetection = detection
        for (listener in listeners) {
            listener.onDetection(detection)
        }
    }
}
