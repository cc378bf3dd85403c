/*
 * Lays out a collapsible block from three tagged children: content, a fold control and an expand
 * control, which addChild keeps in fields. Props supply a height threshold, per-state bottom
 * paddings and an animation duration. onMeasure measures the content at full height, compares it
 * with the threshold and chooses a state through setFoldStatus. setFoldStatus stores the state in
 * the renderer's extra map and reapplies padding. notifyFoldChange then posts a visibility task.
 * switchFoldStatus animates height and padding between states. savedStatus lets diffUpdate and
 * parseProps restore a previously stored state.
 */
package com.lorvodex.android.sellavel.kitt.component.foldexpandlayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import app.chat.midautumn.AnimatorUpdater
import app.chat.midautumn.MultiAnimatorUpdateListener
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import com.lorvodex.android.sellavel.kitt.view.DslCytaDexLayout
import com.lorvodex.android.sellavel.kitt.view.DslLayoutView
import com.lorvodex.android.sellavel.render.Component
import app.canvas.support.MainThreadDispatcher
import cytadex.FoldCollapseAction
import cytadex.CytaDexAction
import cytadex.VisibilityUpdateTask
import app.canvas.dsl.CanvasHost
import app.util.math.MathUtils
import render.SafeNumberParser
import render.TemplateUtils

class DslCytaDexLayoutComponent(context: CanvasContext) : DslLayoutComponent<DslCytaDexLayout>(context) {
    companion object {
        /**
         * Starting state. onMeasure handles it the same way as STATE_FOLDED.
         */
        const val DEFAULT_STATE = 1
        const val STATE_EXPANDED = 3
        const val STATE_FOLDED = 2
        /**
         * Chosen by onMeasure when the content height does not exceed heightThreshold.
         */
        const val STATE_ORIGINAL = 4
    }

    // 各状态下的底部留白
    var foldedPaddingBottom = 0
    var expandedPaddingBottom = 0
    var originalPaddingBottom = 0
    // 当前的底部留白
    @JvmField
    var currentPaddingBottom = 0
    /**
     * Set by addChild for the tag "click_to_fold". It is measured against the parent specs and
     * pinned to the bottom edge in onLayout.
     */
    @JvmField
    var clickToFoldComponent: DslComponent<*>? = null
    @JvmField
    var clickToExpandComponent: DslComponent<*>? = null
    /**
     * When null, onMeasure falls back to the superclass measurement.
     */
    var foldContentComponent: DslComponent<*>? = null
    /**
     * True from switchFoldStatus until the height animation ends. While it is set, onMeasure never
     * changes the state.
     */
    var animating = false
    /**
     * Recomputed on every onMeasure as the full content height plus padding, content margins and
     * expandedPaddingBottom. It is the target when animating to STATE_EXPANDED.
     */
    var foldedHeight = -1
    /**
     * heightThreshold plus vertical padding, foldedPaddingBottom and the content's top margin. It
     * is the folded height. It stays -1 while no threshold is set.
     */
    var expandedHeight = -1
    /**
     * In pixels. -1 means no threshold, and then onMeasure always ends in STATE_EXPANDED.
     */
    var heightThreshold = -1
    /**
     * In milliseconds. anim_duration is read in seconds, so 0.5 becomes 500.
     */
    var animDuration = 300L
    @JvmField var foldStatus = DEFAULT_STATE
    /**
     * Consulted only while statusFromData is true.
     */
    var defaultFolded = true
    /**
     * True when no saved status exists. onMeasure clears it at the end of every pass, so
     * defaultFolded only affects the first measure after a reset.
     */
    var statusFromData = true

    /**
     * Copies the style padding to the view. When the style params are MarginLayoutParams, it also
     * adds currentPaddingBottom to whatever bottomMargin they already hold and sets them on the
     * view.
     */
    fun updatePadding() {
        val p = getStyleParams()
        (view as DslLayoutView).setPadding(
            p.paddingLeft,
            p.paddingTop,
            p.paddingRight,
            p.paddingBottom
        )
        // 当前底部留白叠加到 bottomMargin 上
        (p as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin += currentPaddingBottom
            (view as DslLayoutView).layoutParams = it
        }
    }

    override fun updateProps(
        structure: List<String>,
        data: Map<String, Any?>,
        defaultStyles: Map<String, Any?>
    ) {
        super.updateProps(structure, data, defaultStyles)
        // A missing or unparsable value falls back to 0.3f, giving 300 ms.
        animDuration =
            (SafeNumberParser.safeToFloat(data!!["anim_duration"], 0.3f) * 1000).toLong()
    }

    /**
     * Only the three known tags are recorded, and index is ignored. A later child with the same
     * tag replaces the earlier one. Untagged children are not measured or laid out by this class.
     */
    override fun addChild(component: DslComponent<*>, index: Int) {
        prepareChildrenChange()
        when (component.tag) {
            "fold_expand_content" -> {
                foldContentComponent = component
            }
            "click_to_fold" -> {
                clickToFoldComponent = component
            }
            "click_to_expand" -> {
                clickToExpandComponent = component
            }
        }
    }

    override fun updateProps(props: Map<String, Any?>) {
        super.updateProps(props)
        // Re-reading the fold props also re-reads the saved status at its end.
        parseProps(props!!)
    }

    override fun diffUpdate(changedPropPaths: Component<*>) {
        super.diffUpdate(changedPropPaths)
        // A value saved by setFoldStatus survives a diff. A non-Int value leaves foldStatus and
        // statusFromData unchanged.
        val foldStatusObj = savedStatus()
        if (foldStatusObj == null) {
            statusFromData = true
            foldStatus = DEFAULT_STATE
        } else if (foldStatusObj is Int) {
            statusFromData = false
            foldStatus = foldStatusObj
        }
    }

    fun parseProps(data: Map<*, *>) {
        // An absent key gives -1. A present but unparsable value gets the -1f fallback, so both
        // mean no threshold.
        heightThreshold = if (data.containsKey("height_threshold")) {
            TemplateUtils.safeParseToPx(
                canvasContext, TemplateUtils.safeToStringEmpty(data["height_threshold"]), -1f
            ).toInt()
        } else {
            -1
        }
        defaultFolded = TemplateUtils.safeToBoolean(data["default_folded"], true)
        // Each state's bottom padding defaults to 0 when missing or unparsable.
        foldedPaddingBottom = MathUtils.round(
            TemplateUtils.safeParseToPx(
                canvasContext,
                TemplateUtils.safeToStringEmpty(data["padding_bottom_folded"]),
                0f
            )
        )

        expandedPaddingBottom = MathUtils.round(
            TemplateUtils.safeParseToPx(
                canvasContext,
                TemplateUtils.safeToStringEmpty(data["padding_bottom_expanded"]),
                0f
            )
        )

        originalPaddingBottom = MathUtils.round(
            TemplateUtils.safeParseToPx(
                canvasContext,
                TemplateUtils.safeToStringEmpty(data["padding_bottom_original"]),
                0f
            )
        )
        val foldStatusObj = savedStatus()
        if (foldStatusObj == null) {
            statusFromData = true
            foldStatus = DEFAULT_STATE
        } else if (foldStatusObj is Int) {
            statusFromData = false
            foldStatus = foldStatusObj
        }
    }


    override fun applyAllProps(data: Map<String, Any?>) {
        super.applyAllProps(data)
        // Fold settings are read when the props are first set.
        parseProps(data)
        animDuration =
            (SafeNumberParser.safeToFloat(data!!["anim_duration"], 0.3f) * 1000).toLong()
        // The safe-call chain skips registration for a control that addChild has not yet recorded,
        // so the controls must be added before this runs.
        clickToExpandComponent?.actionDispatcher?.handlerCache?.put(
            "action_click_to_expand", CytaDexAction()
        )
        clickToFoldComponent?.actionDispatcher?.handlerCache?.put(
            "action_click_to_fold", FoldCollapseAction()
        )
    }

    /**
     * Needs measuredSize to be set, so the component must have been measured. Folding runs from
     * the current height to expandedHeight, and expanding runs to foldedHeight. For example, from
     * a measured 940 with a threshold of 300 and 20 px of padding, it folds down to 320.
     */
    fun animateFold(status: Int) {
        // height
        val anim1 = ValueAnimator.ofInt(
            measuredSize!!.height, if (status == STATE_FOLDED) expandedHeight else foldedHeight
        ).apply {
            addUpdateListener(AnimatorUpdater(this@DslCytaDexLayoutComponent, 2))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animating = false
                    if (status == STATE_EXPANDED) {
                        // After expanding, the height goes back to WRAP_CONTENT so later content
                        // changes resize the block freely instead of staying at the animated end
                        // value.
                        getStyleParams().layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                        requestLayout()
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    animating = true
                }

            })
        }
        // paddingBottom
        val anim2 = if (foldedPaddingBottom == 0 && expandedPaddingBottom == 0) {
            null
        } else {
            ValueAnimator.ofInt(
                if (status == STATE_FOLDED) expandedPaddingBottom else foldedPaddingBottom,
                if (status == STATE_FOLDED) foldedPaddingBottom else expandedPaddingBottom
            ).apply {
                addUpdateListener(
                    MultiAnimatorUpdateListener(
                        this@DslCytaDexLayoutComponent,
                        2
                    )
                )
            }
        }
        val animSet = AnimatorSet().apply {
            if (anim2 != null) {
                playTogether(anim1, anim2)
            } else {
                playTogether(anim1)
            }
            // A single duration is applied to the set, so height and padding finish together.
            duration = animDuration
        }
        animSet.start()
    }

    // 切换折叠/展开状态，并以动画过渡
    fun switchFoldStatus(status: Int) {
        // Repeating the current status does nothing. Only FOLDED and EXPANDED animate; other
        // values just overwrite foldStatus. animating is set before requestLayout, so the measure
        // it triggers does not re-decide the state.
        if (foldStatus != status) {
            foldStatus = status
            when (status) {
                STATE_FOLDED, STATE_EXPANDED -> {
                    animating = true
                    animateFold(status)
                    requestLayout()
                }
            }
        }
    }

    fun notifyFoldChange(fold: Boolean, expand: Boolean) {
        // Posted through MainThreadDispatcher instead of running inline, because onMeasure calls
        // this while it is still measuring.
        MainThreadDispatcher.runOnUiThread(VisibilityUpdateTask(this, fold, expand), false)
    }

    /** The fold status that setFoldStatus saved for this node in its renderer, or null. */
    private fun savedStatus(): Any? =
        (canvasContext as? CanvasHost)?.renderer?.extraLazy?.value?.get(buildString { append(nodeId); append("_status") })

    /**
     * foldStatus is updated even when the context is not a CanvasHost. In that case the status is
     * simply not persisted. DEFAULT_STATE matches no case below, so currentPaddingBottom keeps its
     * previous value.
     */
    fun setFoldStatus(status: Int) {
        foldStatus = status
        (canvasContext as? CanvasHost)?.renderer?.let {
            val data = (it.extraLazy.value) as HashMap<String, Any?>?
            val key = buildString { append(nodeId); append("_status") }
            if (status==null){
                data?.remove(key)
            }else{
                data?.put(key, status)
            }

        }
        when (status) {
            STATE_FOLDED -> currentPaddingBottom = foldedPaddingBottom
            STATE_EXPANDED -> currentPaddingBottom = expandedPaddingBottom
            STATE_ORIGINAL -> currentPaddingBottom = originalPaddingBottom
        }
        updatePadding()
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        foldContentComponent?.let { fContentComponent ->
            val styleParams = getStyleParams()

            val contentStyleParams = fContentComponent.getStyleParams()

            val contentWSpec = DslLayoutComponent.getChildMeasureSpec(
                widthMeasureSpec,
                styleParams.paddingLeft + styleParams.paddingRight + contentStyleParams.marginLeft + contentStyleParams.marginRight,
                contentStyleParams.layoutWidth
            )
            // The content gets an UNSPECIFIED height so that contentHeight is its full natural
            // height, independent of the parent's limit.
            fContentComponent.measure(contentWSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))



            clickToFoldComponent?.let { cFoldComponent ->
                measureChild(cFoldComponent, widthMeasureSpec, 0, heightMeasureSpec, 0)
            }
            clickToExpandComponent?.let { cExpandComponent ->
                measureChild(cExpandComponent, widthMeasureSpec, 0, heightMeasureSpec, 0)
            }


            val contentHeight = fContentComponent.measuredSize?.height ?: 0
            // Example: content 900, padding top and bottom 10 each, expandedPaddingBottom 20, no
            // margins. foldedHeight is then 940.
            val marginHeight = styleParams.paddingTop + styleParams.paddingBottom + expandedPaddingBottom + contentStyleParams.marginTop + contentStyleParams.marginBottom
             foldedHeight = (contentHeight + marginHeight)

            // Example: a threshold of 300 with the same padding and foldedPaddingBottom 0 gives an
            // expandedHeight of 320. The content's bottom margin is not included.
            if (heightThreshold != -1) {
                expandedHeight =
                    heightThreshold + styleParams.paddingTop + styleParams.paddingBottom + foldedPaddingBottom + contentStyleParams.marginTop
            }

            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            // AT_MOST is not capped at the spec size. Width is the content width plus its margins
            // and this component's horizontal padding.
            val expectedMeasuredWidth = when (widthMode) {
                MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                    val contentWidth = fContentComponent.measuredSize?.width ?: 0
                    contentStyleParams.marginLeft + contentStyleParams.marginRight + contentWidth + styleParams.paddingLeft + styleParams.paddingRight
                }
                MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
                else -> 0
            }
            var expectedMeasuredHeight = when (heightMode) {
                // Without an exact height, the full height including expandedPaddingBottom is
                // proposed first. The fold logic may then lower it.
                MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> foldedHeight
                MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
                else -> 0
            }
            // 内容高度不超过阈值：直接用原始高度，并且状态切到原始状态
            if (!animating && contentHeight <= heightThreshold) {
                // Because a missing threshold is -1, this branch runs only with a threshold set.
                // For example, content of 250 under a threshold of 300 gives 250 plus padding,
                // originalPaddingBottom and margins.
                val finalHeight = contentHeight + styleParams.paddingTop + styleParams.paddingBottom + originalPaddingBottom + contentStyleParams.marginTop + contentStyleParams.marginBottom

                notifyFoldChange(fold = false, expand = false)
                setFoldStatus(STATE_ORIGINAL)
                setMeasuredDimension(expectedMeasuredWidth, finalHeight)
                return@let
            }

            // DEFAULT_STATE and STATE_FOLDED fold only when the proposed height reaches
            // expandedHeight. They fold if the state was restored or defaultFolded is true, and
            // otherwise expand. A shorter proposed height leaves the state unchanged.
            when (foldStatus) {
                DEFAULT_STATE, STATE_FOLDED -> {
                    if (!animating) {
                        if (heightThreshold == -1) {
                            notifyFoldChange(fold = false, expand = false)
                            setFoldStatus(STATE_EXPANDED)
                        } else {
                            if (expectedMeasuredHeight >= expandedHeight) {
                                if (!statusFromData || defaultFolded) {
                                    notifyFoldChange(fold = false, expand = true)
                                    setFoldStatus(STATE_FOLDED)
                                    // Folding clamps the height to the threshold-based
                                    // expandedHeight. For example, it goes from 940 down to 320.
                                    expectedMeasuredHeight = expandedHeight
                                } else {
                                    notifyFoldChange(fold = true, expand = false)
                                    setFoldStatus(STATE_EXPANDED)
                                }
                            }
                        }
                    }

                }
                else -> {
                    // Any other state, such as EXPANDED or ORIGINAL, becomes STATE_EXPANDED. The
                    // notify flags differ only by whether a threshold is set.
                    if (!animating) {
                        if (heightThreshold == -1) {
                            notifyFoldChange(fold = false, expand = false)
                            setFoldStatus(STATE_EXPANDED)
                        } else {
                            notifyFoldChange(fold = true, expand = false)
                            setFoldStatus(STATE_EXPANDED)
                        }
                    }
                }
            }
            setMeasuredDimension(expectedMeasuredWidth, expectedMeasuredHeight)
        } ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // Runs after both the content path and the fallback path, so data-driven defaults apply to
        // one measure only.
        statusFromData = false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val p = getStyleParams()

        var paddingLeft = p.paddingLeft
        var paddingTop = p.paddingTop
        foldContentComponent?.let {
            val dx = paddingLeft + it.getStyleParams().marginLeft
            val dy = paddingTop + it.getStyleParams().marginTop
            // The content's bottom edge extends by currentPaddingBottom beyond its measured
            // height.
            it.layout(
                dx, dy, dx + it.measuredWidth, dy + it.measuredHeight + currentPaddingBottom
            )
        }
        clickToFoldComponent?.let {
            val cLeft: Int
            // Both controls sit on the bottom edge. For example, a height of 340, a control of 40
            // and bottom padding of 10 with no margin give a top of 290.
            val cTop = measuredHeight - it.measuredHeight - p.paddingBottom - it.getStyleParams().marginBottom
            val cBottom = cTop + it.measuredHeight
            val cRight: Int
            if (it.getStyleParams().layoutGravity == Gravity.LEFT) {
                cLeft = paddingLeft + it.getStyleParams().marginLeft
                cRight = cLeft + it.measuredWidth
            } else if (it.getStyleParams().layoutGravity == Gravity.RIGHT) {
                cRight = measuredWidth - p.paddingRight - it.getStyleParams().marginRight
                cLeft = cRight - it.measuredWidth
            } else {
                // Any gravity other than exactly LEFT or RIGHT lands here. For example, a width of
                // 400, a control of 100 and left padding of 10 with no margin give a left of 160.
                cLeft = (measuredWidth - it.measuredWidth) / 2 + p.paddingLeft + it.getStyleParams().marginLeft
                cRight = cLeft + it.measuredWidth

            }
            it.layout(cLeft, cTop, cRight, cBottom)
        }

        // Placed by the same rules as the fold control, so both share one position.
        clickToExpandComponent?.let {
            val cLeft: Int
            val cTop = measuredHeight - it.measuredHeight - p.paddingBottom - it.getStyleParams().marginBottom
            val cBottom = cTop + it.measuredHeight
            val cRight: Int
            if (it.getStyleParams().layoutGravity == Gravity.LEFT) {
                cLeft = paddingLeft + it.getStyleParams().marginLeft
                cRight = cLeft + it.measuredWidth
            } else if (it.getStyleParams().layoutGravity == Gravity.RIGHT) {
                cRight = measuredWidth - p.paddingRight - it.getStyleParams().marginRight
                cLeft = cRight - it.measuredWidth
            } else {
                cLeft = (measuredWidth - it.measuredWidth) / 2 + p.paddingLeft + it.getStyleParams().marginLeft
                cRight = cLeft + it.measuredWidth

            }
            it.layout(cLeft, cTop, cRight, cBottom)
        }
    }

    override fun getType(): String = "CytaDexLayout"
    override fun newView(): DslCytaDexLayout = DslCytaDexLayout(canvasContext.context)

}
