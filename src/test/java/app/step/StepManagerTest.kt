package app.step

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/**
 * The run page's cadence: StepManager listens to the accelerometer through its StepDetector, which counts a step on
 * each sharp rise of the gravity-free acceleration and turns the step times into steps per minute.
 */
@RunWith(RobolectricTestRunner::class)
class StepManagerTest {
    @Test
    fun countsStepsAndCadenceFromTheAccelerometer() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val manager = StepManager.getInstance(app)
        manager.startListening()
        // Samples every 50 ms at rest (gravity on z), with a footfall every 500 ms: 120 steps a minute. Each carries
        // its sensor time, as a device's events do, also when they reach a busy listener thread late in a burst.
        val start = System.nanoTime()
        for (i in 0 until 200) {
            val footfall = i >= 40 && i % 10 == 0
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(start + i * 50_000_000L).setValues(floatArrayOf(0f, 0f, if (footfall) 35f else 9.81f)).build())
        }
        manager.stop()
        assertEquals(16, manager.calculator.stepCountFlow.value)
        assertTrue(manager.calculator.stepFrequencyFlow.value in 90f..130f)
    }

    @Test
    fun aSlowWalkShowsItsOwnCadence() {
        val app = RuntimeEnvironment.getApplication()
        val manager = StepManager.getInstance(app)
        val sensors = manager.calculator.sensorManager
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            ?: ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sensors).addSensor(it) }
        manager.startListening()
        // A footfall every 750 ms: 80 steps a minute.
        val start = System.nanoTime()
        for (i in 0 until 300) {
            val footfall = i >= 40 && i % 15 == 10
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(start + i * 50_000_000L).setValues(floatArrayOf(0f, 0f, if (footfall) 35f else 9.81f)).build())
        }
        manager.stop()
        assertTrue(manager.calculator.stepFrequencyFlow.value in 70f..90f)
    }
}
