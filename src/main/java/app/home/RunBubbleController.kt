/*
 * Shows school-run bubbles on a map. It places a tip or lucky-location marker, plus a blind-box
 * marker, and can show one of four corner overlay bubbles that points toward the lucky location
 * when that spot is off screen. onDataUpdated copies a SchoolInfoResponse into GlobalMatchInfo and
 * into this controller's locations and views. refreshBubbles then picks markers from
 * GlobalMatchInfo's matchState and matchType, and always finishes with updateBubbleLayout, which
 * picks the corner bubble. The visible flag gates both steps, and the marker fields hold at most
 * one bubble marker and one blind-box marker at a time.
 */
package app.home

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import app.account3.AccountManager
import app.dispatch5.SwitchedAction
import app.zalnoren.proto.EventType
import app.school.DayType
import app.school.RewardStatus
import app.school.SchoolInfoResponse
import app.signing.ParamProvider
import app.storage.KeyValueStore
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import com.dorbevo.sigma.R
import com.dorbevo.sigma.run.R.drawable
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.dorbevo.sigma.run.view.RunLotteryBubbleView
import com.dorbevo.sigma.run.view.SchoolRunBubbleView
import com.lorvodex.redmap.SigmaMapView
import com.lorvodex.redmap.XYPOIMapView
import epoxy2.RunLotteryBubbleAnimator
import invite.GlobalMatchInfo
import map.location.ZIndex
import map.model.Animation
import map.model.MoveAnimation
import map.model.XYAlphaAnimation
import map.model.XYAnimationSet
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions
import map.model.XYScaleAnimation
import me.simple.fwtv.FontWeightTextView
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * When mapProvider returns null, every marker step here quietly does nothing. The four corner
 * views are fixed for the controller's lifetime and get filled in place.
 */
class RunBubbleController(
    val mapProvider: () -> SigmaMapView?,
    val leftTopBubble: RunLotteryBubbleView,
    val rightTopBubble: RunLotteryBubbleView,
    val leftBottomBubble: RunLotteryBubbleView,
    val rightBottomBubble: RunLotteryBubbleView,
    val resources: Resources,
    val inflater: LayoutInflater,
    val zoomProvider: () -> Float,
) {
    /**
     * The corner is chosen in updateBubbleLayout from where luckyLocation lies relative to the
     * reference location.
     */
    enum class BubbleCorner {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /**
     * onDataUpdated only calls refreshBubbles when this is non-null, and updateBubbleLayout
     * returns early without a reference location.
     */
    var tipLocation: XYLatLng? = null
    /**
     * Used as the reference point instead of tipLocation only while useAltLocation is true and
     * this is non-null.
     */
    var altLocation: XYLatLng? = null
    /**
     * Assigned only when the response carries a valid coordinate, so a later response without one
     * keeps the previous value.
     */
    var luckyLocation: XYLatLng? = null
    var useAltLocation: Boolean = false
    /**
     * Inflated once and reused across updates. showBubbleMarker uses it as the icon only when
     * schoolBubbleView is null.
     */
    var notifyBubbleView: View? = null
    /**
     * Replaced with a new view on every update that has an award title and distance.
     */
    var schoolBubbleView: SchoolRunBubbleView? = null
    var bubbleMarker: XYMarker? = null
    var blindBoxMarker: XYMarker? = null
    /**
     * Null means no corner bubble is shown, so the next layout shows a corner even if the
     * direction has not changed.
     */
    var bubbleCorner: BubbleCorner? = null
    /**
     * True while the lucky location was inside the visible map region at the last layout. It keeps
     * the lucky marker from being re-added on every layout.
     */
    var luckyShown: Boolean = false
    /**
     * Set once and never reset here, so the tip marker bounces only once per controller instance.
     */
    var tipMarkerShown: Boolean = false
    var bubbleId: String? = null
    var tipMessage: String? = null
    var visible: Boolean = true

    /**
     * Builds the key that refreshBubbles checks in the "_bubble_dismiss_cache" store. For example,
     * uid "u1", bubbleId "b9" and a school view give "bubble_clicked_u1_b9_award". For a tip, the
     * hex hash of the message goes into the key, so a changed message gets a new key. The result
     * is null when either id is empty or neither view exists, and then the bubble counts as not
     * dismissed.
     */
    fun buildDismissKey(): String? {
        val uid = AccountManager.getUserId2()
        val bid = bubbleId ?: return null
        val type = when {
            schoolBubbleView != null -> "award"
            notifyBubbleView != null -> "tips_${tipMessage?.let { Integer.toHexString(it.hashCode()) } ?: "unknown"}"
            else -> return null
        }
        return if (uid.isNotEmpty() && bid.isNotEmpty()) "bubble_clicked_${uid}_${bid}_${type}" else null
    }

    fun getBubbleViews(): List<RunLotteryBubbleView> {
        return listOf(leftTopBubble, rightTopBubble, leftBottomBubble, rightBottomBubble)
    }

    /**
     * Each view's animation is reset before it is hidden, so nothing keeps animating on a GONE
     * view.
     */
    fun hideAllBubbles() {
        for (view in getBubbleViews()) {
            view.resetAnimation()
            view.setVisibility(View.GONE)
        }
    }

    /**
     * Hiding only sets the markers invisible and does not clear them. A later refresh that reaches
     * showBubbleMarker or the blind-box branch clears and replaces them. Clearing bubbleCorner
     * makes the next layout show a corner bubble again.
     */
    fun setVisibleState(show: Boolean) {
        visible = show
        if (show) {
            if (tipLocation != null || luckyLocation != null) {
                refreshBubbles()
            }
            return
        }
        hideAllBubbles()
        bubbleCorner = null
        bubbleMarker?.setVisible(false)
        blindBoxMarker?.setVisible(false)
    }

    /**
     * Replaces the single bubble marker, using the school view as the icon in preference to the
     * notify view, and returns if neither exists. A marker titled "bubble_marker" bounces only on
     * its first display, and any other title bounces every time.
     */
    fun showBubbleMarker(latLng: XYLatLng, anchorU: Float, anchorV: Float, title: String) {
        val iconView = schoolBubbleView ?: notifyBubbleView ?: return
        bubbleMarker?.clear()
        val mapView = mapProvider() ?: return
        val xyMapView = mapView.getXYMapView() ?: return
        val options = XYMarkerOptions().apply {
            position = latLng
            this.iconView = iconView
            this@apply.anchorU = anchorU
            this@apply.anchorV = anchorV
            this@apply.setZIndex(ZIndex.ZIndexNormal)
            this@apply.title = title
        }
        bubbleMarker = xyMapView.addMarker(options).also { marker ->
            // The tip bubble bounces only the first time it is shown
            if (title == "bubble_marker") {
                if (!tipMarkerShown) {
                    tipMarkerShown = true
                    playBounceAnimation(marker, xyMapView, latLng)
                }
            } else {
                playBounceAnimation(marker, xyMapView, latLng)
            }
        }
    }

    /**
     * The steps run in order: global match info first, then the lucky location, the tip view, the
     * award views, a refresh and the tracking. Missing quota and distance become 0.
     */
    @SuppressLint("SetTextI18n")
    fun onDataUpdated(data: SchoolInfoResponse) {
        val card = data.bubbleCard ?: return
        val awardBubble = card.awardBubble
        val isLuckySchool = awardBubble?.isLuckySchool ?: false
        GlobalMatchInfo.isLuckySchool = isLuckySchool
        GlobalMatchInfo.lotteryQuota = card.lotteryQuota ?: 0
        GlobalMatchInfo.distance = card.distance ?: 0
        val schoolStatInfo = data.schoolStatInfo
        val point = schoolStatInfo?.point
        val lat = point?.getLatitude()
        val lng = point?.getLongitude()
        // An invalid or missing coordinate leaves luckyLocation unchanged.
        if (lat != null && lng != null && ParamProvider.isValidCoordinate(lat, lng)) {
            luckyLocation = XYLatLng(lat, lng)
        }
        val schoolPkSchoolName = data.schoolStatInfo?.name
        val awardState = card.bubbleType.toString()
        val reachStandard = card.reachStandardBubble
        // Runs only for a non-empty reach-standard message. The view's text and background are
        // updated in place.
        if (!reachStandard.isNullOrEmpty()) {
            tipMessage = card.reachStandardBubble
            if (notifyBubbleView == null) {
                notifyBubbleView = inflater.inflate(R.layout.view_school_run_notify_bubble, null, false)
            }
            val message = card.reachStandardBubble
            notifyBubbleView?.findViewById<FontWeightTextView>(R.id.tvNotifyMessage)?.text = message
            // A message containing a newline gets the second background drawable, and a
            // single-line message gets the first.
            val backgroundRes = if (message != null && message.contains("\n")) {
                R.drawable.bg_school_run_notify_bubble2
            } else {
                R.drawable.bg_school_run_notify_bubble1
            }
            notifyBubbleView?.findViewById<View>(R.id.notify_bubble_container)?.setBackgroundResource(backgroundRes)
            TrackerFactory.getTracker().track(
                TrackEvent2.EventBuilder().apply {
                    eventId = 97194
                    page = "tab_page_map"
                    section = "tab_page_map_bubbles"
                    addParam("school_pk_school_name", schoolPkSchoolName ?: "")
                    addParam("award_state", awardState)
                    eventType = EventType.IMPRESSION
                }
            )
        }
        if (awardBubble != null) {
            val title = awardBubble.title
            val totalDistance = awardBubble.totalDistance
            if (!title.isNullOrEmpty() && totalDistance != null) {
                // This is the last digit of whole kilometres. For example, 12345 m gives 12 km and
                // the digit 2, while -12345 m gives -12, then a remainder of -2, and abs makes it
                // 2.
                val luckyNumber = Math.abs(((totalDistance) / 1000L).rem(10L)).toInt()
                // A fresh view is built here. The current bubble marker keeps its old icon until
                // showBubbleMarker runs again.
                val bubbleView = SchoolRunBubbleView(leftTopBubble.context)
                val schoolName = awardBubble.title ?: ""
                val topRightText = awardBubble.isLuckySchool?.let { isLucky ->
                    if (isLucky) "命中幸运数" else "未命中"
                }
                // The metres are converted to kilometres, truncated to one decimal place. For
                // example, 12345 gives "12.3", 999 gives "0.9" and 0 gives "0.0".
                val todayDistance = BigDecimal(awardBubble.totalDistance ?: 0L).divide(BigDecimal(1000.0), 1, RoundingMode.DOWN).toString()
                val schoolDistance = BigDecimal(awardBubble.schoolTotalDistance ?: 0L).divide(BigDecimal(1000.0), 1, RoundingMode.DOWN).toString()
                val rewardText = awardBubble.raffleRemind ?: ""
                val isLucky = awardBubble.isLuckySchool ?: false
                with(bubbleView.binding) {
                    tvLocationName.setText(schoolName)
                    if (topRightText.isNullOrEmpty()) {
                        tvBadge.setVisibility(View.GONE)
                    } else {
                        tvBadge.setVisibility(View.VISIBLE)
                        tvBadge.setText(topRightText)
                        tvBadge.setTextColor(Color.parseColor(if (isLucky) "#FF07E882" else "#FFFFFFFF"))
                    }
                    tvLabel1.setText("昨日总跑量")
                    tvLabel2.setText("你学校跑量")
                    // Only the first row sets luckyOnlyLastDigit. Both rows get the same
                    // luckyNumber.
                    luckyKmRow1.luckyOnlyLastDigit = true
                    luckyKmRow1.luckyNumber = luckyNumber
                    luckyKmRow1.setDisplayedNumber(todayDistance, false)
                    luckyKmRow2.luckyNumber = luckyNumber
                    luckyKmRow2.setDisplayedNumber(schoolDistance, false)
                    if (rewardText.length > 0) {
                        tvOptionDesc.setVisibility(View.VISIBLE)
                        tvOptionDesc.setText(rewardText)
                        root.setBackgroundResource(drawable.bg_school_reward4)
                    } else {
                        tvOptionDesc.setVisibility(View.GONE)
                        root.setBackgroundResource(drawable.bg_school_reward3)
                    }
                }
                schoolBubbleView = bubbleView
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        eventId = 97194
                        page = "tab_page_map"
                        section = "tab_page_map_bubbles"
                        addParam("school_pk_school_name", schoolPkSchoolName ?: "")
                        addParam("award_state", awardState)
                        eventType = EventType.IMPRESSION
                    }
                )
                // All four corner views get the same award content and a click dispatcher, so
                // whichever corner updateBubbleLayout picks is already filled.
                for (view in getBubbleViews()) {
                    val title2 = awardBubble.title ?: ""
                    val topRightText2 = awardBubble.isLuckySchool?.let { isLucky2 ->
                        if (isLucky2) "命中幸运数" else "未命中"
                    }
                    val isLucky2 = awardBubble.isLuckySchool ?: false
                    val distanceKm = BigDecimal(awardBubble.totalDistance ?: 0L).divide(BigDecimal(1000.0), 1, RoundingMode.DOWN).toString()
                    val distanceKm2 = BigDecimal(awardBubble.schoolTotalDistance ?: 0L).divide(BigDecimal(1000.0), 1, RoundingMode.DOWN).toString()
                    val rewardText2 = awardBubble.raffleRemind ?: ""
                    view.titleView.text = title2
                    if (topRightText2.isNullOrEmpty()) {
                        view.badgeView.setVisibility(View.GONE)
                    } else {
                        view.badgeView.setVisibility(View.VISIBLE)
                        view.badgeView.text = topRightText2
                        view.badgeView.setTextColor(Color.parseColor(if (isLucky2) "#FF07E882" else "#FFFFFFFF"))
                    }
                    view.label1View.text = "昨日总跑量"
                    view.label2View.text = "本校总跑量"
                    view.distance1View.luckyNumber = luckyNumber
                    view.distance1View.setDisplayedNumber(distanceKm, false)
                    view.distance2View.luckyNumber = luckyNumber
                    view.distance2View.setDisplayedNumber(distanceKm2, false)
                    if (rewardText2.length > 0) {
                        view.optionDescView.setVisibility(View.VISIBLE)
                        view.optionDescView.text = rewardText2
                    } else {
                        view.optionDescView.setVisibility(View.GONE)
                    }
                    view.setOnClickListener(ViewClickDispatcher(this, 11))
                }
            }
        }
        // Without a tip location nothing is refreshed here, even if luckyLocation was just set.
        if (tipLocation != null) {
            refreshBubbles()
        }
        // This second impression is sent on every call that has a bubble card, whether or not
        // either bubble was built.
        val schoolPkSchoolName3 = data.schoolStatInfo?.name
        val awardState3 = data.bubbleCard?.bubbleType.toString()
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 97195
                page = "tab_page_map"
                section = "appframe_ucky_bag"
                addParam("school_pk_school_name", schoolPkSchoolName3 ?: "")
                addParam("award_state", awardState3)
                eventType = EventType.IMPRESSION
            }
        )
    }

    /**
     * A MATCH_DAY shows the tip marker unless it was dismissed. A REST_DAY shows the tip marker or
     * the blind box, depending on the reward status and whether this is the lucky school. Any
     * other day type adds no markers, but the corner layout still runs.
     */
    fun refreshBubbles() {
        if (!visible) return
        val currentDay = GlobalMatchInfo.matchState
        when (currentDay) {
            DayType.MATCH_DAY -> {
                if (tipLocation != null) {
                    val dismissKey = buildDismissKey()
                    val dismissed = dismissKey != null && KeyValueStore.create("_bubble_dismiss_cache").getBoolean(dismissKey, false)
                    if (!dismissed) {
                        tipLocation?.let { showBubbleMarker(it, 0.5f, 1.2f, "bubble_marker") }
                    }
                }
            }

            DayType.REST_DAY -> {
                // For example, a PENDING status, or a REWARDED status for a school that is not
                // lucky, both show the tip bubble. Only REWARDED together with a lucky school
                // reaches the blind-box branch.
                if (GlobalMatchInfo.matchType == RewardStatus.PENDING || (GlobalMatchInfo.matchType == RewardStatus.REWARDED && !GlobalMatchInfo.isLuckySchool)) {
                    if (tipLocation != null) {
                        val dismissKey = buildDismissKey()
                        val dismissed = dismissKey != null && KeyValueStore.create("_bubble_dismiss_cache").getBoolean(dismissKey, false)
                        if (!dismissed) {
                            tipLocation?.let { showBubbleMarker(it, 0.5f, 1.2f, "bubble_marker") }
                        }
                    }
                } else if (GlobalMatchInfo.matchType == RewardStatus.REWARDED && GlobalMatchInfo.isLuckySchool) {
                    val luckyLocation = luckyLocation
                    if (luckyLocation != null) {
                        // The previous blind box is cleared first, so at most one exists. The icon
                        // is decoded again on every refresh.
                        blindBoxMarker?.clear()
                        val blindBoxIcon = BitmapFactory.decodeResource(resources, R.drawable.icon_blind_box)
                        val xyMapView = mapProvider()?.getXYMapView()
                        blindBoxMarker = xyMapView?.addMarker(
                            XYMarkerOptions().apply {
                                position = luckyLocation
                                iconBitmap = blindBoxIcon
                                anchorU = 0.5f
                                anchorV = 0.5f
                                this.setZIndex(ZIndex.ZIndexNormal)
                                title = "reward_blind_box_marker"
                            }
                        )
                        // For example, a distance of 800 with a quota of 0 still shows the lucky
                        // bubble. A distance of 1500 with a quota of 0 removes it.
                        if (GlobalMatchInfo.distance < 1000 || GlobalMatchInfo.lotteryQuota > 0) {
                            showBubbleMarker(luckyLocation, 0.5f, 1.5f, "bubble_lucky_marker")
                        } else {
                            bubbleMarker?.clear()
                            bubbleMarker = null
                        }
                    }
                }
            }

            else -> {}
        }
        updateBubbleLayout()
    }

    /**
     * Corner bubbles appear only on a REST_DAY, with the status REWARDED and a lucky school, and
     * they also need both luckyLocation and a reference location. In any other state, all four
     * corners are hidden.
     */
    fun updateBubbleLayout() {
        if (!visible) return
        val luckyLocation = luckyLocation ?: return
        // With useAltLocation set but altLocation null, this falls back to tipLocation.
        val targetLocation = if (useAltLocation) altLocation ?: tipLocation else tipLocation
        if (targetLocation == null) return
        if (GlobalMatchInfo.matchState != DayType.REST_DAY || GlobalMatchInfo.matchType != RewardStatus.REWARDED || !GlobalMatchInfo.isLuckySchool) {
            hideAllBubbles()
            bubbleCorner = null
            return
        }
        val xyMapView = mapProvider()?.getXYMapView()
        // If the map or its region is unavailable, the result is not true, so the lucky location
        // is treated as off screen.
        if (xyMapView?.getVisibleRegion()?.bounds?.contains(luckyLocation) == true) {
            hideAllBubbles()
            bubbleCorner = null
            // The lucky marker is added only when the location enters view and the reward is
            // ready. It stays in place until the location leaves view.
            if (!luckyShown && isLuckyRewardReady()) {
                val luckyLoc = this.luckyLocation
                if (luckyLoc != null) {
                    luckyShown = true
                    showBubbleMarker(luckyLoc, 0.5f, 1.5f, "bubble_lucky_marker")
                }
            }
            luckyShown = true
            return
        }
        // While the location is off screen and the reward is ready, the lucky marker is removed so
        // the corner bubble stands in for it. Resetting luckyShown lets the marker return when the
        // location comes back into view.
        if (isLuckyRewardReady()) {
            bubbleMarker?.clear()
            bubbleMarker = null
        }
        luckyShown = false
        // The bubble in the corner pointing towards the off-screen lucky location is shown
        val direction = when {
            luckyLocation.latitude > targetLocation.latitude -> {
                if (luckyLocation.longitude < targetLocation.longitude) BubbleCorner.LEFT_TOP else BubbleCorner.RIGHT_TOP
            }

            luckyLocation.longitude < targetLocation.longitude -> BubbleCorner.LEFT_BOTTOM
            else -> BubbleCorner.RIGHT_BOTTOM
        }
        // The same corner as before returns early, so the entry animation is not restarted on
        // every map move.
        if (direction == bubbleCorner) return
        bubbleCorner = direction
        val targetView = when (direction) {
            BubbleCorner.LEFT_TOP -> leftTopBubble
            BubbleCorner.LEFT_BOTTOM -> leftBottomBubble
            BubbleCorner.RIGHT_TOP -> rightTopBubble
            BubbleCorner.RIGHT_BOTTOM -> rightBottomBubble
        }
        for (view in getBubbleViews()) {
            if (view == targetView) {
                view.resetAnimation()
                view.setVisibility(View.VISIBLE)
                view.animatorSet?.cancel()
                view.animatorSet = null
                // The eye image and the container start transparent, with the container's X
                // translation reset, so the posted animator always starts from the same state. The
                // eye fade lasts 150 ms.
                view.eyeImage.setAlpha(0.0f)
                view.bubbleContainer.setAlpha(0.0f)
                view.bubbleContainer.setTranslationX(0.0f)
                val isHorizontalFlip = view.direction == 1 || view.direction == 3
                val eyeAnimator = ObjectAnimator.ofFloat(view.eyeImage, View.ALPHA, 0.0f, 1.0f).apply {
                    duration = 150L
                }
                // The animation is posted to the view's queue, so it runs after this method
                // returns and the view is already VISIBLE.
                view.post(RunLotteryBubbleAnimator(view, isHorizontalFlip, eyeAnimator))
            } else {
                view.resetAnimation()
                view.setVisibility(View.GONE)
            }
        }
    }

    companion object {
        @JvmStatic
        fun playBounceAnimation(marker: XYMarker?, xyMapView: XYPOIMapView, markerLatLng: XYLatLng) {
            if (marker == null) return
            val screenPoint = xyMapView.toScreenLocation(markerLatLng) ?: return
            val animationQueue = ArrayDeque<Animation>()
            val animationSet1 = XYAnimationSet().also { set ->
                set.add3(XYAlphaAnimation().also { alpha ->
                    alpha.duration = 300L
                })
                set.add3(XYScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, 0L).also { scale ->
                    scale.duration = 300L
                })
            }
            animationQueue.addLast(animationSet1)
            val animationSet2 = XYAnimationSet().also { set ->
                val displayMetrics = Resources.getSystem().displayMetrics
                val unit = TypedValue.COMPLEX_UNIT_DIP
                // Negative screen Y moves up. The dp value uses system display metrics and toInt
                // truncates it, so at a density of 2.625, -8 dp gives -21 px.
                val dimension = TypedValue.applyDimension(unit, (-8).toFloat(), displayMetrics).toInt()
                val targetPoint = Point(screenPoint.x + 0, screenPoint.y + dimension)
                set.add3(MoveAnimation(xyMapView.fromScreenLocation(targetPoint)).also { move ->
                    move.duration = 150L
                })
            }
            animationQueue.addLast(animationSet2)
            val animationSet3 = XYAnimationSet().also { set ->
                set.add3(MoveAnimation(markerLatLng).also { move ->
                    move.duration = 150L
                })
            }
            animationQueue.addLast(animationSet3)
            val animationSet4 = XYAnimationSet().also { set ->
                val displayMetrics = Resources.getSystem().displayMetrics
                val unit = TypedValue.COMPLEX_UNIT_DIP
                val dimension = TypedValue.applyDimension(unit, (-5).toFloat(), displayMetrics).toInt()
                val targetPoint = Point(screenPoint.x + 0, screenPoint.y + dimension)
                set.add3(MoveAnimation(xyMapView.fromScreenLocation(targetPoint)).also { move ->
                    move.duration = 120L
                })
            }
            animationQueue.addLast(animationSet4)
            val animationSet5 = XYAnimationSet().also { set ->
                set.add3(MoveAnimation(markerLatLng).also { move ->
                    move.duration = 120L
                })
            }
            animationQueue.addLast(animationSet5)
            marker.setAnimation(animationQueue.removeFirst())
            marker.setIcon(SwitchedAction(10, animationQueue, marker))
            marker.remove()
        }

        @JvmStatic
        fun isLuckyRewardReady(): Boolean {
            return GlobalMatchInfo.matchState == DayType.REST_DAY && GlobalMatchInfo.matchType == RewardStatus.REWARDED && GlobalMatchInfo.isLuckySchool && GlobalMatchInfo.lotteryQuota > 0
        }
    }
}
