/*
 * Turns gravity-sensor readings into a smoothed pair of offsets passed to onShake, with X inverted
 * so content moves away from the tilt. Registration depends on both the lifecycle and the public
 * active flag. onResume registers only while active is true and a gravity sensor exists, and
 * onPause unregisters whenever registered. reset clears active, unregisters and sends 0, 0.
 */
package com.sellafen.slytherin.biz_common.fragment.animation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 摇晃交互控制器：根据重力传感器输出平滑后的偏移量，X 方向向倾斜的对侧偏移。
 */
class PieceShakeController(
    context: Context,
    private val onShake: (Float, Float) -> Unit
) : SensorEventListener, DefaultLifecycleObserver {
    val sensorManager =
        context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null when the device has no gravity sensor; onResume then never registers.
     */
    val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)

    var active = false
    var registered = false
    var currentX = 0f
    var currentY = 0f

    fun reset() {
        // Returns early when inactive, so repeated resets send 0, 0 only once.
        if (!active) return
        active = false
        if (registered) {
            sensorManager.unregisterListener(this)
            registered = false
        }
        currentX = 0f
        currentY = 0f
        onShake(0f, 0f)
    }

    /**
     * Leaves active unchanged, so the next onResume registers again.
     */
    override fun onPause(owner: LifecycleOwner) {
        if (registered) {
            sensorManager.unregisterListener(this)
            registered = false
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (active && !registered) {
            val gravitySensor = sensor
            if (gravitySensor != null) {
                sensorManager.registerListener(
                    this,
                    gravitySensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
                registered = true
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Ignores events from any other sensor type.
        if (event.sensor.type != Sensor.TYPE_GRAVITY) return
        // One standard gravity on an axis maps to about 3000, so gx 9.80665 gives targetX -3000.
        val gx = event.values[0]
        val gy = event.values[1]
        // 305.91486 = 3000 / 9.80665（标准重力）
        val targetX = -gx * 305.91486f
        val targetY = gy * 305.91486f
        // Each event covers 15% of the remaining gap: moving from 0 toward 3000 gives 450, then
        // 832.5.
        val factor = 0.15f
        // 向目标偏移平滑过渡
        currentX = (targetX - currentX) * factor + currentX
        currentY = (targetY - currentY) * factor + currentY
        onShake(currentX, currentY)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

}
