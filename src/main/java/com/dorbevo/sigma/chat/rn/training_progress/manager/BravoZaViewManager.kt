/*
 * Bridges React Native props to an RNBravoZaView by staging each prop in a per-view BravoZaState
 * and applying the staged values once per update transaction. The prop setters only store the raw
 * value and raise a pending flag. onAfterUpdateTransaction then converts the arrays to Kotlin
 * lists, pushes them to the view and clears the flags. Views are registered in BravoZaViewRegistry
 * under an incrementing id when created, and both the registry entry and the state are removed
 * when the view is dropped.
 */
package com.dorbevo.sigma.chat.rn.training_progress.manager

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dorbevo.sigma.compose.view.RNBravoZaView
import bravoza.BravoZaState
import bravoza.BravoZaViewRegistry
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * React Native view manager for the BravoZa view.
 */
class BravoZaViewManager : SimpleViewManager<RNBravoZaView>() {

    /**
     * Keyed weakly by view so that an entry does not keep a view alive on its own. Entries are
     * also removed explicitly in onDropViewInstance.
     */
    private val propManagersMap = WeakHashMap<RNBravoZaView, BravoZaState>()

    /**
     * Creates the state lazily, so whichever prop setter or update callback runs first for a view
     * allocates it.
     */
    private fun getOrCreatePropertyManager(view: RNBravoZaView): BravoZaState {
        return propManagersMap.getOrPut(view) {
            BravoZaState(view)
        }
    }

    @ReactProp(name = "goalImg")
    fun setGoalImg(view: RNBravoZaView, goalImg: String?) {
        val p = getOrCreatePropertyManager(view)
        p.goalImg = goalImg
        // The flag is raised even for null, so a null goalImg still reaches the view in the next
        // transaction.
        p.pendingGoalImgChanged = true
    }

    @ReactProp(name = "stageProgresses")
    fun setStageProgresses(view: RNBravoZaView, stageProgresses: ReadableArray?) {
        val p = getOrCreatePropertyManager(view)
        p.stageProgresses = stageProgresses
        p.pendingStageProgressesChanged = true
    }

    @ReactProp(name = "stages")
    fun setStages(view: RNBravoZaView, stages: ReadableArray?) {
        val p = getOrCreatePropertyManager(view)
        p.stages = stages
        p.pendingStagesChanged = true
    }

    override fun createViewInstance(context: ThemedReactContext): RNBravoZaView {
        return RNBravoZaView(context).apply {
            // Each view gets the next free id and is tracked weakly by that id
            val id = BravoZaViewRegistry.nextViewId++
            BravoZaViewRegistry.views[id] = WeakReference(this)
            viewId = id
        }
    }

    override fun onAfterUpdateTransaction(view: RNBravoZaView) {
        super.onAfterUpdateTransaction(view)

        val p = getOrCreatePropertyManager(view)
        // If the state's view reference is empty, nothing is applied and every pending flag stays
        // set.
        p.view.get()?.let { v ->
            // --- Pending stageProgresses ---
            if (p.pendingStageProgressesChanged) {
                val rows = p.stageProgresses
                // A null array clears the flag without calling the view, so the view keeps the
                // values it had before.
                if (rows != null) {
                    val floats = ArrayList<Float>()
                    val size = rows.size()
                    for (i in 0 until size) {
                        // Entries are read as doubles and narrowed to Float, so 0.25 becomes
                        // 0.25f.
                        floats.add(rows.getDouble(i).toFloat())
                    }
                    v.setStageProgresses(floats)
                }
                p.pendingStageProgressesChanged = false
            }
            // --- Pending stages ---
            if (p.pendingStagesChanged) {
                val extras = p.stages
                if (extras != null) {
                    val stages = ArrayList<String>()
                    val size = extras.size()
                    for (i in 0 until size) {
                        stages.add(extras.getString(i))
                    }
                    v.setStages(stages)
                }
                p.pendingStagesChanged = false
            }
            // --- Pending goalImg ---
            if (p.pendingGoalImgChanged) {
                v.setGoalImg(p.goalImg)
                p.pendingGoalImgChanged = false
            }
        }
    }

    /**
     * The component name that the JS side uses to refer to this view.
     */
    override fun getName(): String = "BravoZa"

    override fun onDropViewInstance(view: RNBravoZaView) {
        propManagersMap.remove(view)
        // The registry entry is removed by the id assigned in createViewInstance.
        BravoZaViewRegistry.views.remove(view.viewId)
        super.onDropViewInstance(view)
    }
}
