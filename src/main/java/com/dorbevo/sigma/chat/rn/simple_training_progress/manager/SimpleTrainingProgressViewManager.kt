package com.dorbevo.sigma.chat.rn.simple_training_progress.manager

import com.dorbevo.sigma.chat.rn.simple_training_progress.view.RNSimpleTrainingProgressView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * React Native view manager of the simple training progress bar: bar height and corner radius in
 * dp, and the progress value, each handed straight to the view.
 */
class SimpleTrainingProgressViewManager : SimpleViewManager<RNSimpleTrainingProgressView>() {

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): RNSimpleTrainingProgressView =
        RNSimpleTrainingProgressView(reactContext)

    @ReactProp(name = "barHeight", defaultFloat = 24f)
    fun setBarHeight(view: RNSimpleTrainingProgressView, barHeight: Float) {
        view.setBarHeight(barHeight)
    }

    @ReactProp(name = "cornerRadius", defaultFloat = 12f)
    fun setCornerRadius(view: RNSimpleTrainingProgressView, cornerRadius: Float) {
        view.setCornerRadius(cornerRadius)
    }

    @ReactProp(name = "progress", defaultFloat = 0f)
    fun setProgress(view: RNSimpleTrainingProgressView, progress: Float) {
        view.setProgress(progress)
    }

    companion object {
        const val REACT_CLASS = "SimpleTrainingProgress"
    }
}
