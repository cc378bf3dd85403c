/*
 * Adapts the StepManager singleton to StepUploadController. resume starts listening, pause
 * unregisters the accelerometer detector, reset zeroes both counters, and the listener passes
 * straight through to StepManager.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep

import android.content.Context

import app.log.AppLog

import app.step.StepAlgorithm
import app.step.StepManager

class AndroidStepFrequencyCallbackSource(context: Context) : StepUploadController {
    private val stepCounter = StepManager.getInstance(context)

    override fun resume() {
        stepCounter.startListening()
    }

    override fun pause() {
        // Only the accelerometer algorithm has a pause step here, so any other algorithm keeps
        // listening after pause.
        when (stepCounter.algorithm) {
            StepAlgorithm.ACCELEROMETER_ALGORITHM -> {
                val detector = stepCounter.calculator
                // Unregister the sensor listener only while it is registered
                if (detector.listeningState.value) {
                    detector.sensorManager.unregisterListener(detector)
                    // Clearing the flag makes a second pause skip unregistering.
                    detector.listeningState.value = false
                }
            }
        }
    }

    override fun reset() {
        stepCounter.filteredCount = 0
        stepCounter.stepCount = 0
    }

    override fun setListener(listener: StepUploadListener?) {
        stepCounter.listener = listener
        AppLog.logDebug("STEP_Manager", "设置步频数据回调: " + (listener != null))
    }

    /**
     * getState reports stepCount, whereas getCount reports filteredCount.
     */
    override fun getState(): Int {
        return stepCounter.stepCount
    }

    override fun getCount(): Int {
        return stepCounter.filteredCount
    }
}
