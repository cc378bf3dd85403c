/*
 * Turns sensor events into one heading in degrees and passes each significant change to an
 * OrientationListener. The constructor uses the legacy orientation sensor when the device has one;
 * otherwise it looks up an accelerometer and a magnetometer, whose latest readings are combined
 * through a rotation matrix. onSensorChanged drops events that arrive too soon or change the
 * heading by less than 3 degrees, and reports the rest. Nothing here registers this object with
 * the SensorManager, so the caller must register it for the sensors chosen here.
 */
package com.lorvodex.redmap.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;


public class SensorEventHelper implements SensorEventListener {
    public final Context context;
    public long lastUpdateTime = 0;
    /**
     * Latest readings are kept between events because each fused update needs the other sensor's
     * most recent vector. Until a sensor reports, its vector stays all zeros.
     */
    public float[] accelerometerValues = new float[3];
    public float[] magnetometerValues = new float[3];
    public final float[] rotationMatrix = new float[9];
    public float[] orientationValues = new float[3];
    public final SensorManager sensorManager;
    public final Sensor orientationSensor;
    //Fall back-to plan accelerometers and a magnetometer
    public Sensor accelerometer;
    public Sensor magnetometer;
    public OrientationListener listener;
    /**
     * Last reported heading in degrees. It starts at 0, so a first heading within 3 degrees of 0
     * is not reported.
     */
    public float currentAngle;
    /**
     * Throttle window in milliseconds shared by all sensor types. An accelerometer event arriving
     * within 100 ms of an accepted magnetometer event is dropped too.
     */
    public int minIntervalMs = 100;

    public SensorEventHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientationSensor == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        if (System.currentTimeMillis() - lastUpdateTime < minIntervalMs) {
            return;
        }
        lastUpdateTime = System.currentTimeMillis();

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values.clone();
            // The inclination matrix is not needed, so null is passed. getOrientation writes the
            // azimuth, in radians, into orientationValues[0].
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues);
            SensorManager.getOrientation(rotationMatrix, orientationValues);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = event.values.clone();
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues);
            SensorManager.getOrientation(rotationMatrix, orientationValues);

        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            orientationValues = event.values.clone();

        }

        // The legacy sensor already reports degrees and only needs the display-rotation
        // correction. The fused azimuth is in radians in [-π, π], so converting it gives [-180,
        // 180].
        float angle = event.sensor.getType() == Sensor.TYPE_ORIENTATION ?
                getOrientationAngle(orientationValues[0]) : (float) Math.toDegrees(orientationValues[0]);
        // Example: with currentAngle 10, a new angle of 12 is dropped, while 14 is stored and
        // reported. A NaN angle fails this test, so it goes on and is reported as 0.
        if (Math.abs(currentAngle - angle) < 3) {
            //A degree of difference is less than 3 degrees
            return;
        }
        if (Float.isNaN(angle)) {
            angle = 0;
        }
        currentAngle = angle;

        if (listener != null) {
            listener.updateAngle(angle);
        }
    }

    /**
     * Corrects the orientation sensor's azimuth for the display rotation, keeping it within [-180, 180] degrees.
     */
    private float getOrientationAngle(float currentAngle) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = -90;
                break;
            default:
                degrees = 0;
                break;
        }
        // Java's % keeps the sign of the dividend. Example: azimuth 300 at ROTATION_90 gives 390 %
        // 360 = 30. Azimuth 200 at ROTATION_0 gives 200, which exceeds 180 and becomes -160.
        currentAngle = (currentAngle + degrees) % 360;
        if (currentAngle > 180) {
            currentAngle = currentAngle - 360;
        } else if (currentAngle < -180) {
            currentAngle = currentAngle + 360;
        }
        return currentAngle;
    }

    /**
     * Receives the heading in degrees after throttling and the 3-degree filter.
     */
    public interface OrientationListener {
        void updateAngle(float angle);
    }
}
