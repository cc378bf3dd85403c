/*
 * Draws a main curve and an optional comparison curve from a ChartData, with heart-rate zone
 * bands, an average line, a highlighted compare range or an abnormal-point marker, x-axis labels,
 * legends and a loading animation. setChartData is the entry point. It clears the legends, picks a
 * display mode, computes axis ranges (one range shared by both curves when their types match,
 * otherwise one per curve), passes the points to both line views, wires the click view's popup
 * provider and then applies the mode. The stored displayMode is shared state: a drag start hides
 * every overlay without changing it, and a touch cancel or a click on the layout restores it
 * through resetToInitialState. Tag and range placement is posted to run later, and the loading
 * overlay stays until hideLoading is called.
 */
package com.sellafen.sigma.common.view.curve

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.util.TypedValue
import android.content.res.Resources
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD_INSIDE
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.res.ResourcesCompat
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.LayoutCurveViewBinding
import app.chart.model.ChartData
import app.chart.model.ChartPoint
import app.curve.CurvePopupInfoFactory
import app.curve.CurveTagPlacer
import app.curve.PagAnimationListener
import app.log.AppLog
import org.libpag.PAGFile
import kotlin.math.max
import kotlin.math.min

/**
 * Frame layout that hosts the inflated curve layout and keeps all chart views in sync through its
 * binding.
 */
internal class CurveLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutCurveViewBinding
    /**
     * One colour per zone position, applied after the heart-rate zone list is reversed; zones past
     * the fifth get no band.
     */
    private val zoneColors: List<Int> = listOf(
        "#BE3838",
        "#DE5E28",
        "#D4A713",
        "#71B238",
        "#2A7DBC"
    ).map(Color::parseColor)

    private var chartData: ChartData? = null
    /**
     * Re-entrancy guard for resetToInitialState.
     */
    private var resetting = false
    /**
     * Compared by identity, not equality, to decide whether new data shows the loading animation.
     */
    private var lastChartData: ChartData? = null
    /**
     * Mode that resetToInitialState restores; it stays NORMAL until the first non-null data
     * arrives.
     */
    private var displayMode: DisplayMode = DisplayMode.NORMAL

    init {
        // Inflated without attaching so the binding can be created before addView puts the root in
        // place.
        val inflater =
            LayoutInflater.from(context).inflate(R.layout.layout_curve_view, this, false)
        binding = LayoutCurveViewBinding.bind(inflater)
        addView(inflater)
        setTag(com.ixrara.slytherin.core.R.id.support_text_selection, false)
        // Dash length and gap are set on both the view and its dash drawable, and the effect is
        // rebuilt, so both draw the same 3f/3f pattern.
        binding.bgDashLine.dashLength = 3f
        binding.bgDashLine.dashGap = 3f
        val dashDrawable = binding.bgDashLine.dashDrawable
        dashDrawable.dashLength = 3f
        dashDrawable.dashGap = 3f
        dashDrawable.updateDashEffect()
        dashDrawable.invalidateSelf()
        binding.bgDashLine.invalidate()
        binding.bgDashLine.setLineWidth(1f)
        binding.bgDashLine.setLineColor(0x33FFFFFF)
        binding.subCurveView.setLineColor(Color.parseColor("#33FFFFFF"))
        // Dragging shows the bare curves (NORMAL) but leaves displayMode alone, so a cancel can
        // bring back the data's own mode.
        binding.curveClickView.touchListener = object : CurveClickView.TouchListener {
            override fun onDragStart() {
                applyDisplayMode(DisplayMode.NORMAL)
            }

            override fun onTouchCancel() {
                resetToInitialState()
            }
        }
        // A tap anywhere on the layout also clears the selection and restores the overlays.
        setOnClickListener { resetToInitialState() }
    }

    /**
     * Passing the same instance again skips the loading animation, while a new but equal instance
     * shows it. Null still hides the legends and then returns, leaving the curves as they were.
     */
    fun setChartData(data: ChartData?) {
        val dataChanged = lastChartData !== data
        this.chartData = data
        if (dataChanged) {
            showLoading()
        }
        lastChartData = data

        binding.apply {
            ivCurveGray.visibility = View.GONE
            ivCurveLight.visibility = View.GONE
            tvCurveGray.visibility = View.GONE
            tvCurveLight.visibility = View.GONE
            tvCurveGray.text = ""
            tvCurveLight.text = ""
        }

        val data = chartData ?: return
        // An abnormal point takes precedence over a compare range. With neither, the average line
        // is shown.
        displayMode = when {
            data.abnormal != null -> DisplayMode.POINT
            data.compareRange != null -> DisplayMode.RANGE
            else -> DisplayMode.AVG
        }

        setupSportZones(data)
        setupLineColors(data)

        val mainPoints = data.points.orEmpty()
        val subPoints = data.comparisonChart?.points.orEmpty()
        // With no points on either curve, nothing after this runs: ranges, labels, legends and the
        // mode keep their earlier state.
        if (mainPoints.isEmpty() && subPoints.isEmpty()) {
            AppLog.logError("ChartData", "主曲线和子曲线的点位数据都为空")
            return
        }

        // With no comparison chart this compares type with null. It is true only if data.type is
        // also null, so a lone chart with a type takes the dual-dimension path.
        val isSameDimension = data.type == data.comparisonChart?.type
        if (isSameDimension) {
            setupSameDimensionCurves(
                data = data,
                mainPoints = mainPoints,
                subPoints = subPoints
            )
        } else {
            setupDualDimensionCurves(
                data = data,
                mainPoints = mainPoints,
                subPoints = subPoints
            )
        }

        // Each curve is inverted according to its own chart's special type; a missing comparison
        // chart counts as not inverted.
        binding.mainCurveView.setYAxisInverted(data.isSpecialType())
        binding.subCurveView.setYAxisInverted(data.comparisonChart?.isSpecialType() ?: false)
        // Sub points are only pushed when the comparison chart has a points list.
        data.comparisonChart?.points?.let(binding.subCurveView::setPoints)
        binding.mainCurveView.setPoints(mainPoints)

        setupCompareRange(data)
        setXAxisLabels(data.xAxis.orEmpty())
        setupLegends(data)
        // The factory captures this call's point lists and data, so the popup always describes the
        // chart that was last set.
        val popupInfoFactory = CurvePopupInfoFactory(
            this,
            mainPoints,
            subPoints,
            data
        )
        binding.curveClickView.infoProvider = { popupInfoFactory.invoke(this) as CurvePopupView.PopupInfo }
        // Runs last so that overlays configured above are shown or hidden by the chosen mode.
        applyDisplayMode(displayMode)
    }

    /**
     * Rebuilds the label row from scratch. An empty list just leaves the row empty.
     */
    fun setXAxisLabels(labels: List<String>) {
        binding.llCurveXLine.removeAllViews()
        if (labels.isEmpty()) return

        val set = ConstraintSet()
        val labelViews = ArrayList<TextView>()
        // Looked up once and shared by every label.
        val typeface = ResourcesCompat.getFont(context, R.font.futura)
        labels.forEach { xValue ->
            TextView(this@CurveLayoutView.context).apply {
                id = View.generateViewId()
                text = xValue
                textSize = 10f
                setTextColor(0x5CFFFFFF)
                this.typeface = typeface
                binding.llCurveXLine.addView(this)
            }.also(labelViews::add)
        }

        // Cloned only after the labels are added, so their generated ids are known to the
        // constraint set.
        set.clone(binding.llCurveXLine)
        // Each label is pinned top and bottom to the parent and linked start/end to its
        // neighbours. A single label is tied to both parent edges, which centres it.
        labelViews.forEachIndexed { index, textView ->
            set.connect(textView.id, TOP, PARENT_ID, TOP)
            set.connect(textView.id, BOTTOM, PARENT_ID, BOTTOM)
            if (index == 0) {
                set.connect(textView.id, START, PARENT_ID, START)
                if (labelViews.size > 1) {
                    set.connect(textView.id, END, labelViews[index + 1].id, START)
                } else {
                    set.connect(textView.id, END, PARENT_ID, END)
                }
            } else if (index == labelViews.size - 1) {
                set.connect(textView.id, START, labelViews[index - 1].id, END)
                set.connect(textView.id, END, PARENT_ID, END)
            } else {
                set.connect(textView.id, START, labelViews[index - 1].id, END)
                set.connect(textView.id, END, labelViews[index + 1].id, START)
            }
        }

        // Spread-inside puts the first and last labels on the edges and spaces the rest evenly.
        // For example, three labels sit left, centre and right.
        if (labelViews.size > 1) {
            set.createHorizontalChain(
                PARENT_ID,
                LEFT,
                PARENT_ID,
                RIGHT,
                labelViews.map(TextView::getId).toIntArray(),
                null,
                CHAIN_SPREAD_INSIDE
            )
        }

        set.applyTo(binding.llCurveXLine)
    }

    /**
     * The finally block clears the guard even if resetting the click view throws, so later resets
     * still run.
     */
    fun resetToInitialState() {
        if (resetting) return
        resetting = true
        try {
            binding.curveClickView.reset()
            applyDisplayMode(displayMode)
        } finally {
            resetting = false
            AppLog.logInfo("ChartData", "resetToInitialState end")
        }
    }

    /**
     * Every call first hides all three overlays and restores FULL highlighting, so only the chosen
     * mode's views end up visible. NORMAL falls through to the else branch and shows none.
     */
    private fun applyDisplayMode(mode: DisplayMode) = with(binding) {
        avgLineView.visibility = View.GONE
        curveRangeView.visibility = View.GONE
        curvePointView.visibility = View.GONE
        mainCurveView.setHighlightMode(CurveLineView.HighlightMode.FULL)
        subCurveView.setHighlightMode(CurveLineView.HighlightMode.FULL)
        when (mode) {
            DisplayMode.POINT -> {
                curvePointView.visibility = View.VISIBLE
            }

            DisplayMode.RANGE -> {
                curveRangeView.visibility = View.VISIBLE
                // Only RANGE switches the curves to range highlighting; every other mode leaves
                // FULL in place.
                subCurveView.setHighlightMode(CurveLineView.HighlightMode.RANGE)
                mainCurveView.setHighlightMode(CurveLineView.HighlightMode.RANGE)
            }

            DisplayMode.AVG -> {
                avgLineView.visibility = View.VISIBLE
            }

            else -> {
                avgLineView.visibility = View.GONE
                curveRangeView.visibility = View.GONE
            }
        }
        resetting = false
    }

    @SuppressLint("BuildListAdds")
    private fun setupSportZones(data: ChartData) {
        val zones = data.sportZones ?: return
        binding.mainCurveView.setZoneRanges(
            buildList {
                // Reversed, so the last zone in the list takes zoneColors[0]. A missing bound
                // becomes 0 or Int.MAX_VALUE, leaving that side open.
                zones.heartRateZones?.zones?.let { zoneList ->
                    zoneList.reversed().forEachIndexed { index, zone ->
                        if (index < zoneColors.size) {
                            add(
                                CurveLineView.ZoneRange(
                                    min = zone.minHeartRate ?: 0,
                                    max = zone.maxHeartRate ?: Int.MAX_VALUE,
                                    color = zoneColors[index]
                                )
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Only colours that are present are applied; otherwise each line keeps its current colour.
     */
    private fun setupLineColors(data: ChartData) {
        data.color?.let { binding.mainCurveView.setLineColor(Color.parseColor(it)) }
        data.comparisonChart?.color?.let { binding.subCurveView.setLineColor(Color.parseColor(it)) }
    }

    /**
     * Puts both curves on one coordinate range. Durations in milliseconds become seconds, with the
     * larger one winning; points are used only when neither duration exists. For example,
     * durations of 90000 and 120000 give maxX 120. Main y 60..150 and sub y 70..170 give a range
     * of 50..180 after 10 units of padding on each side.
     */
    private fun setupSameDimensionCurves(
        data: ChartData,
        mainPoints: List<ChartPoint>,
        subPoints: List<ChartPoint>
    ) {
        val mainValues = computeBounds(mainPoints)
        val subValues = computeBounds(subPoints)
        val maxX = combineNullable(
            data.duration?.toFloat()?.let { it / 1_000f },
            data.comparisonChart?.duration?.toFloat()?.let { it / 1_000f },
            ::max
        ) ?: mergeValues(mainValues?.maxX, subValues?.maxX, ::max)
        val minY = mergeValues(mainValues?.minY, subValues?.minY, ::min)
        val maxY = mergeValues(mainValues?.maxY, subValues?.maxY, ::max)

        val leftPoint = ChartPoint(0f, minY - 10f)
        val rightPoint = ChartPoint(maxX, maxY + 10f)
        binding.subCurveView.setRange(leftPoint, rightPoint)
        binding.mainCurveView.setRange(leftPoint, rightPoint)

        // The marker view's range must be set before alignPointToCurve, which reads leftPoint and
        // rightPoint.
        data.abnormal?.let {
            binding.curvePointView.apply {
                this.leftPoint = leftPoint
                this.rightPoint = rightPoint
                invalidate()
            }.alignPointToCurve(
                description = it.description ?: "",
                value = it.y.toInt().toString(),
                x = it.x,
                y = it.y
            )
        }

        // Both sides of the average line share the one padded y range, so the two averages are
        // drawn on the same scale.
        binding.avgLineView.applyConfig(
            CurveAvgLineView.AvgLineConfig(
                mainMinY = leftPoint.y,
                mainMaxY = rightPoint.y,
                mainAvg = data.avg,
                mainType = data.type,
                mainColor = data.color,
                mainYAxisInverted = data.isSpecialType(),

                subMinY = leftPoint.y,
                subMaxY = rightPoint.y,
                subAvg = data.comparisonChart?.avg,
                subType = data.comparisonChart?.type,
                subColor = data.comparisonChart?.color,
                subYAxisInverted = data.comparisonChart?.isSpecialType() ?: false
            )
        )

        AppLog.logInfo(
            "ChartData",
            "setupSameDimensionCurves: minX: 0.0, maxX: $maxX, minY: $minY, maxY: $maxY"
        )
        // Touch positions map onto 0..maxX, the same x span the curves use.
        binding.curveClickView.apply {
            setCurveData(data)
            setMinAndMaxValue(leftPoint.x, rightPoint.x)
            invalidate()
        }
    }

    /**
     * Each curve gets its own y range, padded by 10 units, while both share one maxX. A curve with
     * no points has no range, and its views are left untouched.
     */
    private fun setupDualDimensionCurves(
        data: ChartData,
        mainPoints: List<ChartPoint>,
        subPoints: List<ChartPoint>
    ) {
        val mainValues = computeBounds(mainPoints)
        val subValues = computeBounds(subPoints)
        val maxX =
            combineNullable(
                data.duration?.toFloat()?.let { it / 1_000f },
                data.comparisonChart?.duration?.toFloat()?.let { it / 1_000f },
                ::max
            )
                ?: combineNullable(mainValues?.maxX, subValues?.maxX, ::max) ?: 0f

        val leftPoint = mainValues?.let { ChartPoint(0f, it.minY - 10f) }
        val rightPoint = mainValues?.let { ChartPoint(maxX, it.maxY + 10f) }

        val subLeftPoint = subValues?.let { ChartPoint(0f, it.minY - 10f) }
        val subRightPoint = subValues?.let { ChartPoint(maxX, it.maxY + 10f) }

        // The marker view and click view follow the main curve's range, so without main points
        // they are not updated.
        if (leftPoint != null && rightPoint != null) {
            binding.mainCurveView.setRange(leftPoint, rightPoint)
            binding.curvePointView.apply {
                this.leftPoint = leftPoint
                this.rightPoint = rightPoint
                invalidate()
            }
            // Checked after the marker's range is set, because alignPointToCurve reads it.
            data.abnormal?.let {
                binding.curvePointView.alignPointToCurve(
                    description = it.description ?: "",
                    value = it.y.toInt().toString(),
                    x = it.x,
                    y = it.y
                )
            }
            binding.curveClickView.apply {
                setCurveData(data)
                setMinAndMaxValue(leftPoint.x, rightPoint.x)
                invalidate()
            }
        }

        if (subLeftPoint != null && subRightPoint != null) {
            binding.subCurveView.setRange(subLeftPoint, subRightPoint)
        }

        AppLog.logInfo(
            "ChartData",
            "setupDualDimensionCurves: $leftPoint, $rightPoint, $subLeftPoint, $subRightPoint"
        )

        // Builds the average line for whichever curves have a range: both, main only or sub only.
        // With neither, the average line keeps its previous config.
        val avgConfig = when {
            leftPoint != null && rightPoint != null && subLeftPoint != null && subRightPoint != null -> {
                CurveAvgLineView.AvgLineConfig(
                    mainMinY = leftPoint.y,
                    mainMaxY = rightPoint.y,
                    mainAvg = data.avg,
                    mainType = data.type,
                    mainYAxisInverted = data.isSpecialType(),
                    mainColor = data.color,
                    subMinY = subLeftPoint.y,
                    subMaxY = subRightPoint.y,
                    subAvg = data.comparisonChart?.avg,
                    subType = data.comparisonChart?.type,
                    subYAxisInverted = data.comparisonChart?.isSpecialType() ?: false,
                    subColor = data.comparisonChart?.color
                )
            }

            leftPoint != null && rightPoint != null -> {
                CurveAvgLineView.AvgLineConfig(
                    mainMinY = leftPoint.y,
                    mainMaxY = rightPoint.y,
                    mainAvg = data.avg,
                    mainType = data.type,
                    mainYAxisInverted = data.isSpecialType(),
                    mainColor = data.color
                )
            }

            subLeftPoint != null && subRightPoint != null -> {
                CurveAvgLineView.AvgLineConfig(
                    subMinY = subLeftPoint.y,
                    subMaxY = subRightPoint.y,
                    subAvg = data.comparisonChart?.avg,
                    subType = data.comparisonChart?.type,
                    subYAxisInverted = data.comparisonChart?.isSpecialType() ?: false,
                    subColor = data.comparisonChart?.color
                )
            }

            else -> null
        }

        avgConfig?.let(binding.avgLineView::applyConfig)
    }

    /**
     * The range view works on a 0..pointAverage.x scale. The ends are ordered by x and laid out in
     * a posted step. For example, with a max of 100, from.x 60 and to.x 20, the span covers
     * 0.2..0.6 and the left tag shows to's description.
     */
    private fun setupCompareRange(data: ChartData) {
        val compareRange = data.compareRange ?: return
        binding.curveRangeView.apply {
            data.color?.let { setPrimaryColor(Color.parseColor(it)) }
            data.comparisonChart?.color?.let { setSecondaryColor(Color.parseColor(it)) }
            val maxValue = data.pointAverage.x
            minValue = 0f
            this.maxValue = maxValue
            val from = compareRange.from
            val to = compareRange.to
            if (from != null && to != null) {
                val (min, max) = if (from.x < to.x) from to to else to to from
                val height = this@apply.maxValue - this@apply.minValue
                // This only leaves the apply block; the highlight ranges below are still set.
                if (height <= 0f) return@apply
                this.binding.root.post {
                    layoutRange(min, this, height, max, from, to)
                }
            }
        }
        // Both curves get the compare range even when one of its ends is null.
        binding.mainCurveView.setHighlightRange(compareRange.from, compareRange.to)
        binding.subCurveView.setHighlightRange(compareRange.from, compareRange.to)
    }

    /**
     * The legend views were hidden at the start of setChartData, so only legends that are present
     * reappear. A legend without a colour is shown with an empty icon.
     */
    private fun setupLegends(data: ChartData) {
        val mainLegend = data.chartLegend
        val subLegend = data.comparisonChart?.chartLegend
        mainLegend?.let {
            binding.ivCurveLight.visibility = View.VISIBLE
            binding.tvCurveLight.visibility = View.VISIBLE
            val desc = it.title.orEmpty()
            val nevPointColor = it.color?.let(Color::parseColor)
            binding.tvCurveLight.text = desc
            binding.ivCurveLight.setImageDrawable(
                nevPointColor?.let { color ->
                    legendDot(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt(), color)
                }
            )
        }
        subLegend?.let {
            binding.ivCurveGray.visibility = View.VISIBLE
            binding.tvCurveGray.visibility = View.VISIBLE
            val desc = it.title.orEmpty()
            val curColor = it.color?.let(Color::parseColor)
            binding.tvCurveGray.text = desc
            binding.ivCurveGray.setImageDrawable(
                curColor?.let { color ->
                    legendDot(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt(), color)
                }
            )
        }
    }

    /** Round legend mark of [radius] pixels in [color]. */
    private fun legendDot(radius: Int, color: Int) = GradientDrawable().apply {
        // setSize fixes the intrinsic size at the diameter, so the image view has a real size to
        // measure.
        shape = GradientDrawable.OVAL
        setColor(color)
        setSize(radius * 2, radius * 2)
    }

    /**
     * Lays [rangeView] out for the compared span [min]..[max] (ordered by x) of its 0..[span]
     * scale; each edge tag shows the description of the point ([from] or [to]) on that side.
     */
    private fun layoutRange(min: ChartPoint, rangeView: CurveRangeView, span: Float, max: ChartPoint, from: ChartPoint, to: ChartPoint) {
        // Fractions of the scale, clamped so ends past the scale pin to an edge.
        val start = ((min.x - rangeView.minValue) / span).coerceIn(0f, 1f)
        val end = ((max.x - rangeView.minValue) / span).coerceIn(0f, 1f)
        // The identity check decides which original end's description goes on the left tag.
        val (left, right) = if (min === from) from to to else to to from
        rangeView.showRange(start, end, left.description, right.description)
    }

    /**
     * Loads the animation from assets on every call. The shadow and animation stay visible until
     * hideLoading runs.
     */
    private fun showLoading() {
        AppLog.logInfo("ChartData", "showLoading: true")
        val loadingFile =
            PAGFile.Load(
                this.context?.assets,
                "pag/curve_loading.pag"
            )
        binding.vCurveLoadingShadow.visibility = View.VISIBLE
        binding.pagView.apply {
            visibility = View.VISIBLE
            setComposition(loadingFile)
            // The listener gets this view, which lets the end of the animation reach hideLoading.
            addListener(PagAnimationListener(this@CurveLayoutView))
            play()
        }
    }

    /** The loading animation has ended (PagAnimationListener): nothing else hides its shadow and animation. */
    fun hideLoading() {
        binding.vCurveLoadingShadow.visibility = View.GONE
        binding.pagView.visibility = View.GONE
    }

    private fun CurvePointView.alignPointToCurve(
        description: String,
        value: String,
        x: Float,
        y: Float
    ) {
        // x is measured from the left, and y from the top because rightPoint.y is the maximum. A
        // zero or negative span centres the tag. For example, on a 50..180 range, y 150 gives
        // (180-150)/130 ≈ 0.23.
        val coverageX = rightPoint.x - leftPoint.x
        val coverageY = rightPoint.y - leftPoint.y
        val valueXPercent = if (coverageX > 0) ((x - leftPoint.x) / coverageX).coerceIn(0f, 1f) else 0.5f
        val valueYPercent =
            if (coverageY > 0) ((rightPoint.y - y) / coverageY).coerceIn(0f, 1f)
            else 0.5f
        // Posted so that the placer runs after the view has its laid-out size.
        this.binding.root.post(CurveTagPlacer(this, x, valueXPercent, valueYPercent, description, value))
    }

    /**
     * Finds both extremes on each axis in a single pass. Empty input returns null so callers can
     * tell "no curve" apart from a real zero.
     */
    private fun computeBounds(points: List<ChartPoint>): Bounds? {
        if (points.isEmpty()) return null

        // The starting extremes lose to any finite value, so the first point sets all four bounds.
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        points.forEach {
            if (it.x < minX) minX = it.x
            if (it.x > maxX) maxX = it.x
            if (it.y < minY) minY = it.y
            if (it.y > maxY) maxY = it.y
        }

        return Bounds(minX, maxX, minY, maxY)
    }

    /**
     * Same as combineNullable, but both values being absent yields 0f instead of null.
     */
    private fun mergeValues(
        first: Float?,
        second: Float?,
        merge: (Float, Float) -> Float
    ): Float = when {
        first != null && second != null -> merge(first, second)
        first != null -> first
        second != null -> second
        else -> 0f
    }

    /**
     * Keeps null when both inputs are missing, which lets the caller fall back to another source
     * with an elvis chain.
     */
    private fun combineNullable(
        first: Float?,
        second: Float?,
        merge: (Float, Float) -> Float
    ): Float? = when {
        first != null && second != null -> merge(first, second)
        first != null -> first
        second != null -> second
        else -> null
    }

    /**
     * Extreme x and y values of one point list.
     */
    private data class Bounds(
        val minX: Float,
        val maxX: Float,
        val minY: Float,
        val maxY: Float
    )

    /**
     * NORMAL shows no overlay. The other modes each show one overlay, chosen from the data.
     */
    private enum class DisplayMode {
        NORMAL,
        AVG,
        POINT,
        RANGE
    }
}
