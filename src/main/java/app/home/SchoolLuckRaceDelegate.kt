/*
 * Drives the school race section of the home screen. It starts view-model loads based on the
 * global match phase, polls run info on a timer while a verified user is in game, and binds the
 * calendar, school info and run-distance responses into the pre-game card, in-game card, game-over
 * card and their buttons. The mutable fields are shared between the binding methods. bindGameCard
 * sets currentMatch from the calendar list, and bindTopInfo and updateDistanceCard return early
 * until it is set, so calendar data must be bound first. bindTopInfo writes matchType and
 * matchState into GlobalMatchInfo, and updateDistanceCard later reads matchType on non-match days.
 */
package app.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lorvodex.utils.XYUtilsCenter
import app.download5.SwitchCallback
import com.airbnb.mvrx.withState
import app.router2.FlooRouter
import app.log.AppLog
import app.luck.TimeLuckBean
import app.luck.TrainingStatusIcon
import app.school.DayType as MatchDayType
import app.school.RewardStatus
import app.school.SchoolFenceBubble
import app.school.SchoolInfoResponse
import app.school.SchoolRunInfoResponse
import app.school.UserCardResponse
import app.school3.DayType
import app.school3.SchoolCalendarItem
import app.school3.SchoolCalendarResponse
import app.school3.SchoolMatchCard
import app.school3.SchoolMatchInfo
import app.storage.KeyValueStore
import app.task3.ActionTask
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.FragmentHomeBinding
import com.dorbevo.sigma.run.notification.AttributionHelper
import unnamed.NumberFormatUtils
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import com.lorvodex.configcenter.nativeapi.ClipboardImageHelper
import com.lorvodex.redmap.SigmaMapView
import invite.GlobalMatchInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import kotlin.math.abs

/**
 * The constructor takes its dependencies as lambdas, so each value is fetched when it is used, not
 * when the delegate is built. For example, contextProvider is only called when the pre-game card
 * is clicked.
 */
class SchoolLuckRaceDelegate(
    val binding: FragmentHomeBinding,
    val homeViewModel: SchoolLuckHomeViewModel,
    val calendarViewModel: SchoolCalendarViewModel,
    val contextProvider: () -> Context,
    private val mapViewProvider: () -> SigmaMapView,
    private val enabledProvider: () -> Boolean,
    private val fragmentManagerProvider: () -> FragmentManager?,
    private val scaleProvider: () -> Float,
    val scopeProvider: () -> CoroutineScope,
    private val onResultCallback: (SchoolFenceBubble) -> Unit
) {

    /**
     * When non-null, updateVisibility shows schoolPkButton and counts this as visible content.
     */
    var schoolState: SchoolMatchInfo? = null
    /**
     * Today's calendar item, chosen in bindGameCard. It stays null when no item has isToday, and
     * then bindTopInfo and updateDistanceCard do nothing.
     */
    var currentMatch: SchoolCalendarItem? = null
    /**
     * Gets today's date as bubbleId and is shown only while the game has not ended.
     */
    var cardController: RunBubbleController? = null
    /**
     * Is activated and switched to large bubbles only after the game has ended.
     */
    internal var bubbleController: GameoverBubbleManager? = null
    var pendingRefresh = false
    /**
     * The polling loop from startRunInfoRefreshTimer. It is cancelled before any replacement is
     * launched, so this delegate runs at most one loop.
     */
    var refreshJob: Job? = null
    /**
     * A non-null card here, combined with an ended game, is what makes the game-over card visible.
     */
    var runInfo: UserCardResponse? = null
    /**
     * Recomputed on every updateVisibility call. It ignores the persisted components flag, so the
     * clear button can stay visible while the cards are hidden.
     */
    var hasVisibleContent = false
    /**
     * A non-empty value shows avatarImage, but only while the game-over card is hidden.
     */
    var text: String = ""

    companion object {
        private const val TAG = "SchoolLuckRaceDelegate"
        /**
         * The delay is taken before every fetch, so the first timed refresh comes 10 seconds after
         * start, not immediately.
         */
        private const val REFRESH_INTERVAL_MS = 10_000L

        @JvmStatic
        fun isSchoolComponentsVisible(): Boolean {
            // Reads a persisted flag that defaults to true when it has never been written.
            // updateVisibility uses it to gate every school view.
            return KeyValueStore.create("_global_cache").getBoolean("_school_components_visible", true)
        }
    }

    /**
     * Does nothing unless three activities are on and the game is running. School-specific fetches
     * also require schoolVerified to be exactly true, so a null value counts as unverified.
     */
    fun refreshCalendarData() {
        if (GlobalMatchInfo.isThreeActivities() && GlobalMatchInfo.isInGame()) {
            calendarViewModel.loadCalendar(false)
        } else {
            return
        }
        if (GlobalMatchInfo.schoolVerified == true) {
            homeViewModel.fetchSchoolInfo()
            homeViewModel.fetchSchoolRefreshRunInfo()
            homeViewModel.fetchUserAwardRecord()
        }
    }

    /**
     * The user card is fetched only after the game has ended. Calling this in any other phase does
     * nothing.
     */
    fun fetchLuckInfo() {
        if (GlobalMatchInfo.isThreeActivities() && GlobalMatchInfo.isGameEnded()) {
            homeViewModel.fetchUserCard()
        }
    }

    /**
     * Returns without touching an existing job when the phase is wrong. The existing job is
     * cancelled before the verification check, so a user who is no longer verified also stops the
     * old loop.
     */
    fun startRunInfoRefreshTimer(scope: CoroutineScope) {
        if (!GlobalMatchInfo.isThreeActivities() || !GlobalMatchInfo.isInGame()) return
        refreshJob?.cancel()
        refreshJob = null
        if (GlobalMatchInfo.schoolVerified != true) return
        AppLog.logDebug(TAG, "startRunInfoRefreshTimer: 启动每 ${REFRESH_INTERVAL_MS}ms 定时刷新 runInfo")
        // The loop stops on cancellation, since delay is suspendable, or on the first tick that
        // finds verification lost.
        refreshJob = scope.launch {
            while (isActive) {
                delay(REFRESH_INTERVAL_MS)
                if (GlobalMatchInfo.schoolVerified != true) {
                    AppLog.logDebug(TAG, "startRunInfoRefreshTimer: 比赛资格已失效，停止定时刷新")
                    break
                }
                AppLog.logDebug(TAG, "startRunInfoRefreshTimer: 定时触发 fetchSchoolRefreshRunInfo")
                homeViewModel.fetchSchoolRefreshRunInfo()
            }
        }
    }

    /**
     * The three cards match three phases. The game-over card needs an ended game plus
     * runInfo.card. The pre-game card needs an unended game with isQualified false and a card. The
     * in-game card needs an unended game with isQualified true and a non-empty calendar. For
     * example, an ended game with a card shows only the game-over card and hides avatarImage even
     * when text is set.
     */
    fun updateVisibility(calendarResponse: SchoolCalendarResponse?) {
        val showComponents = isSchoolComponentsVisible()
        val hasRunInfo = GlobalMatchInfo.isGameEnded()
        val showGameOverCard = hasRunInfo && runInfo?.card != null

        // 游戏前场景：QUALIFIED 卡片（isQualified=false && card!=null）
        val showPreGameCard = !hasRunInfo && calendarResponse != null &&
            calendarResponse.isQualified == false &&
            calendarResponse.card != null

        // 游戏中场景：比赛日历（isQualified=true && calendarList不为空）
        val showInGameCard = !hasRunInfo && calendarResponse != null && calendarResponse.isQualified == true &&
            !calendarResponse.calendarList.isNullOrEmpty()

        hasVisibleContent = showGameOverCard || showPreGameCard || showInGameCard || schoolState != null || text.isNotEmpty()
        binding.gameOverCard.visibility = if (showComponents && showGameOverCard) View.VISIBLE else View.GONE
        binding.schoolPkButton.visibility = if (showComponents && schoolState != null) View.VISIBLE else View.GONE
        binding.preSchoolGameCard.visibility = if (showComponents && showPreGameCard) View.VISIBLE else View.GONE
        binding.inSchoolGameCard.visibility = if (showComponents && showInGameCard) View.VISIBLE else View.GONE
        binding.avatarImage.visibility = if (showComponents && text.isNotEmpty() && binding.gameOverCard.visibility != View.VISIBLE) View.VISIBLE else View.GONE

        // This is true only when all five views are hidden, so sigTips appears as the fallback
        // when nothing else is shown.
        val hasAnyVisible = binding.avatarImage.visibility != View.VISIBLE &&
            binding.schoolPkButton.visibility != View.VISIBLE &&
            binding.preSchoolGameCard.visibility != View.VISIBLE &&
            binding.inSchoolGameCard.visibility != View.VISIBLE &&
            binding.gameOverCard.visibility != View.VISIBLE
        binding.sigTips.visibility = if (hasAnyVisible) View.VISIBLE else View.GONE
        binding.schoolClearButton.visibility = if (hasVisibleContent) View.VISIBLE else View.GONE

        // largeBubbles follows the game-over card. Only a visible top-corner bubble gets its top
        // margin reapplied; bottom corners are left as they are.
        bubbleController?.let { manager ->
            manager.largeBubbles = binding.gameOverCard.visibility == View.VISIBLE

            // Only the top-left and top-right corners are handled here. The bubble view for the
            // current corner gets its margin only if it is already visible.
            val corner = manager.currentBubbleCorner
            if (corner == GameoverBubbleManager.BubbleCorner.LEFT_TOP || corner == GameoverBubbleManager.BubbleCorner.RIGHT_TOP) {
                val view = if (corner == GameoverBubbleManager.BubbleCorner.LEFT_TOP) {
                    manager.bubbleLeftTop
                } else {
                    manager.bubbleRightTop
                }
                val isCurrentVisible = view.visibility == View.VISIBLE
                if (isCurrentVisible) {
                    manager.applyBubbleTopMargin(view)
                }
            }
        }
        // The two controllers are mutually exclusive. The card controller is active before the
        // game ends and the bubble controller after, and both stay off when the components flag is
        // false.
        cardController?.setVisibleState(showComponents && !hasRunInfo)
        bubbleController?.onActiveChanged(showComponents && hasRunInfo)
    }

    /**
     * matchType and matchState are first taken from bubbleCard, with -1 when it is missing. If
     * currentMatch is set, matchState is then overwritten from today's calendar type. When
     * currentMatch is null, the method returns after storing the bubble-card values.
     */
    fun bindTopInfo(schoolInfo: SchoolInfoResponse) {
        GlobalMatchInfo.matchType = RewardStatus.Companion.fromValue(schoolInfo.bubbleCard?.drawStatus ?: -1)
        GlobalMatchInfo.matchState = MatchDayType.Companion.fromValue(schoolInfo.bubbleCard?.type ?: -1)
        val card = binding.inSchoolGameCard
        val match = currentMatch ?: return
        GlobalMatchInfo.matchState = MatchDayType.Companion.fromValue(match.type)
        val isMatchDay = match.type == DayType.MATCH_DAY.value

        // 比赛日与休息日使用不同的顶部背景动画，路径不变时不重复加载
        val pagPath = if (isMatchDay) {
            "pag/animation_pk_top_matching_bg.pag"
        } else {
            "pag/animation_pk_top_no_matching_bg.pag"
        }
        // luckDescription remembers the loaded animation path, so a composition is loaded and
        // restarted only when the day type switches. A repeat count of 0 makes the PAG view loop.
        if (pagPath != card.luckDescription) {
            card.luckDescription = pagPath
            // Falls back to the application context when the card has no context, because only the
            // assets are needed.
            val context: Context? = card.context ?: XYUtilsCenter.getApplication()
            val topBgPagView = card.binding.pagForegroundView
            topBgPagView.setComposition(PAGFile.Load(context?.assets, pagPath))
            topBgPagView.setRepeatCount(0)
            if (!card.binding.pagForegroundView.isPlaying) {
                card.binding.pagForegroundView.play()
            }
            card.binding.pagForegroundView.setScaleMode(1)
        }

        // A match day shows only the match layout and hides both the rest and pending layouts.
        // Missing logo or name values leave the previous content in place.
        if (isMatchDay) {
            val schoolRank = schoolInfo.schoolStatInfo
            if (schoolRank != null) {
                val logoUrl = schoolRank.badgeImgUrl
                val schoolName = schoolRank.name
                val distanceView = card.binding.schoolDistanceView
                distanceView.binding.matchDayLayout.visibility = View.VISIBLE
                distanceView.binding.restDayLayout.visibility = View.GONE
                distanceView.binding.pendingLayout.visibility = View.GONE
                if (logoUrl != null) {
                    ClipboardImageHelper.loadUrlImage(distanceView.binding.schoolLogo, logoUrl)
                }
                if (schoolName != null) {
                    distanceView.binding.schoolNameText.text = schoolName
                    distanceView.setDistanceTextSize(schoolName)
                }
            }
        } else if (match.type == DayType.REST_DAY.value) {
            val schoolRank = schoolInfo.schoolStatInfo
            if (schoolRank != null) {
                RewardStatus.Companion.fromValue(schoolInfo.bubbleCard?.drawStatus ?: -1)
                val logoUrl = schoolRank.badgeImgUrl
                val schoolName = schoolRank.name
                val totalRank = schoolRank.rankings ?: 0
                val rankChange = schoolRank.rankingTrend ?: 0
                val distanceView = card.binding.schoolDistanceView
                distanceView.binding.restDayLayout.visibility = View.VISIBLE
                distanceView.binding.matchDayLayout.visibility = View.GONE
                if (logoUrl != null) {
                    ClipboardImageHelper.loadUrlImage(distanceView.binding.schoolLogo, logoUrl)
                }
                if (schoolName != null) {
                    distanceView.binding.schoolNameText.text = schoolName
                    distanceView.setDistanceTextSize(schoolName)
                }

                val layoutParams = distanceView.binding.rankLabel.layoutParams as ViewGroup.MarginLayoutParams
                // A positive rank shows the number with a 3dp top margin. At density 3.0 that is
                // (9 + 0.5) truncated to 9 px. Otherwise the number is hidden, the not-ranked
                // label is shown and the margin is removed.
                if (totalRank > 0) {
                    distanceView.binding.rankText.visibility = View.VISIBLE
                    distanceView.binding.rankText.text = totalRank.toString()
                    distanceView.binding.rankLabel.text = "总排名"
                    // 3dp 转 px
                    layoutParams.topMargin = (3 * distanceView.resources.displayMetrics.density + 0.5f).toInt()
                } else {
                    distanceView.binding.rankText.visibility = View.GONE
                    distanceView.binding.rankLabel.text = "昨日未参与排名"
                    layoutParams.topMargin = 0
                }
                // The params are set back on the view so the changed margin is applied.
                distanceView.binding.rankLabel.layoutParams = layoutParams

                // The sign of the trend picks the arrow, positive for increase and negative for
                // decrease. A zero trend hides the icon.
                if (rankChange == 0) {
                    distanceView.binding.rankChangeIcon.visibility = View.GONE
                } else {
                    distanceView.binding.rankChangeIcon.visibility = View.VISIBLE
                    if (rankChange > 0) {
                        distanceView.binding.rankChangeIcon.setImageResource(R.drawable.icon_ranking_increase)
                    } else {
                        distanceView.binding.rankChangeIcon.setImageResource(R.drawable.icon_ranking_decrease)
                    }
                }
            }
        }
    }

    /**
     * A card is shown in only two cases: qualified is false with matchInfo present, or qualified
     * is true with a non-empty calendar. For example, qualified null gives false, and qualified
     * false with no matchInfo also gives false.
     */
    fun bindGameCard(qualified: Boolean?, matchInfo: SchoolMatchCard?, items: List<SchoolCalendarItem>?) {
        val showGameCard = when {
            qualified != false || matchInfo == null -> qualified == true && !items.isNullOrEmpty()
            else -> true
        }

        if (showGameCard) {
            when {
                qualified == false && matchInfo != null -> {
                    matchInfo.titleIconUrl?.let { binding.preSchoolGameCard.setLuckImgLogoi(it) }
                    matchInfo.periodIconUrl?.let { binding.preSchoolGameCard.setDateImg(it) }
                    matchInfo.content?.let { binding.preSchoolGameCard.setDescription(it) }
                    matchInfo.buttonName?.let { binding.preSchoolGameCard.setClickText(it) }
                    binding.preSchoolGameCard.setAvatars(matchInfo.userAvatarList ?: emptyList())
                    // Each bind replaces both listeners, so a repeat bind does not stack click
                    // handlers.
                    binding.preSchoolGameCard.onInviteClickListener = { ActionTask(4, matchInfo, this@SchoolLuckRaceDelegate).invoke() }
                    // A null cardLinkUrl makes the click do nothing.
                    binding.preSchoolGameCard.onCardClickListener = {
                        matchInfo.cardLinkUrl?.let { url -> FlooRouter.routeUrl(contextProvider(), FlooRouter.build(url).mRequest, null) }
                    }
                }

                qualified == true && !items.isNullOrEmpty() -> {
                    // If no item is today, currentMatch becomes null, isLuckySchool becomes false
                    // and the controller's bubbleId is cleared.
                    currentMatch = items.find { it.isToday }
                    GlobalMatchInfo.isLuckySchool = currentMatch?.isLuckySchool == true
                    cardController?.let { controller ->
                        controller.bubbleId = currentMatch?.date
                    }
                    // 今天之后的日期标记为未来
                    val todayIndex = items.indexOfFirst { it.isToday }
                    val statusItems = items.mapIndexed { index, item ->
                        item.copy(isFuture = todayIndex != -1 && index > todayIndex)
                    }.map { item ->
                        val status = when {
                            // Today shows current match or current rest. Future days show their
                            // own icons. Past match days show a lit or grey leaf depending on
                            // isLuckySchool.
                            item.isToday -> when (DayType.Companion.fromValue(item.type)) {
                                DayType.MATCH_DAY -> TrainingStatusIcon.CURRENT_PK
                                DayType.REST_DAY -> TrainingStatusIcon.CURRENT_REST
                            }

                            item.isFuture -> when (DayType.Companion.fromValue(item.type)) {
                                DayType.MATCH_DAY -> TrainingStatusIcon.SAI_PAST
                                DayType.REST_DAY -> TrainingStatusIcon.XIU_NEW
                            }

                            else -> when (DayType.Companion.fromValue(item.type)) {
                                DayType.MATCH_DAY -> if (item.isLuckySchool == true) TrainingStatusIcon.LUCK_LEAF_LIGHT else TrainingStatusIcon.LUCK_LEAF_GREY
                                DayType.REST_DAY -> TrainingStatusIcon.XIU_OLD
                            }
                        }

                        TimeLuckBean(
                            weekDay = item.dayOfWeek ?: "",
                            dateText = item.dayOfMonth ?: "",
                            status = status,
                            luckyNumber = if (status == TrainingStatusIcon.CURRENT_PK) -1 else (item.luckyNum ?: 0),
                            isFeature = item.isFuture
                        )
                    }

                    val card = binding.inSchoolGameCard
                    card.binding.timeLuckWeekView.bindWeek(statusItems)
                    // Taps on the in-game card are debounced to one per 1000 ms.
                    com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(card, 1000L, ViewClickDispatcher(card, 12))
                }
            }
            // The clear button is forced visible here. The calendar view model's current state is
            // then read once through the callback.
            binding.schoolClearButton.visibility = View.VISIBLE
            withState(calendarViewModel, SwitchCallback(this, 15))
        } else {
            // Only the two cards are hidden. The clear button keeps its previous visibility.
            binding.preSchoolGameCard.visibility = View.GONE
            binding.inSchoolGameCard.visibility = View.GONE
        }
    }

    /**
     * Returns until bindGameCard has set currentMatch. A match day shows distances, and every
     * other day type shows the draw result chosen by GlobalMatchInfo.matchType.
     */
    fun updateDistanceCard(runInfo3: SchoolRunInfoResponse?) {
        val match = currentMatch ?: return
        if (match.type == DayType.MATCH_DAY.value) {
            val card = binding.inSchoolGameCard

            // Missing responses or fields count as zero distance.
            val schoolDistance = runInfo3?.schoolTotalDistance ?: 0L
            val overallDistance = runInfo3?.totalDistance ?: 0L

            val distanceView = card.binding.schoolDistanceView
            distanceView.binding.distanceLayout.visibility = View.VISIBLE
            distanceView.binding.rewardedLayout.visibility = View.GONE
            // 总距离的公里数个位作为幸运数字
            distanceView.luckNum = abs(overallDistance / 1000 % 10).toInt()
            val overallText = NumberFormatUtils.formatDistance(overallDistance).first
            val totalKilometerView = distanceView.binding.totalKilometerView
            totalKilometerView.luckyOnlyLastDigit = true
            val luckyDigit = distanceView.luckNum
            totalKilometerView.luckyNumber = if (luckyDigit < 0) -1 else luckyDigit
            totalKilometerView.setDisplayedNumber(overallText, true)

            val schoolText = NumberFormatUtils.formatDistance(schoolDistance).first
            // A school distance of zero or less hides the school number and its label and shows
            // the no-school label instead.
            val noSchoolDistance = schoolDistance <= 0L
            val schoolKilometerView = distanceView.binding.schoolKilometerView
            schoolKilometerView.visibility = if (noSchoolDistance) View.GONE else View.VISIBLE
            if (!noSchoolDistance) {
                val digit = distanceView.luckNum
                schoolKilometerView.luckyNumber = if (digit >= 0) digit else -1
                schoolKilometerView.setDisplayedNumber(schoolText, true)
            }
            distanceView.binding.schoolDistanceLabel.visibility = if (noSchoolDistance) View.GONE else View.VISIBLE
            distanceView.binding.noSchoolDistanceLabel.visibility = if (noSchoolDistance) View.VISIBLE else View.GONE

            // luckTimestamp holds the last overall distance. The animation plays only when a
            // previous value exists and has changed. A first bind of 5000 does not play, 5200
            // afterwards does, and 5200 again does not.
            val lastTimestamp = card.luckTimestamp
            if (lastTimestamp != null && overallDistance != lastTimestamp) {
                // 有跑步数据更新时才播放
                val distancePagView = card.binding.pagBackgroundView
                if (!distancePagView.isPlaying) {
                    distancePagView.play()
                }
            }
            card.luckTimestamp = overallDistance
        } else {
            val card = binding.inSchoolGameCard
            val luckNum = runInfo3?.luckySchoolCount?.toString() ?: ""
            val winUserCount = runInfo3?.winUserCount?.toString() ?: ""
            val distanceView = card.binding.schoolDistanceView

            when (GlobalMatchInfo.matchType) {
                // 未到开奖环，匹配中
                RewardStatus.PENDING -> {
                    distanceView.binding.pendingLayout.visibility = View.VISIBLE
                    distanceView.binding.pendingText.text = "幸运学校即将公布"
                    distanceView.binding.rewardedLayout.visibility = View.GONE
                    distanceView.binding.distanceLayout.visibility = View.GONE
                }
                // 已开奖
                RewardStatus.REWARDED -> {
                    distanceView.binding.rewardedLayout.visibility = View.VISIBLE
                    distanceView.binding.luckySchoolCountText.text = luckNum
                    distanceView.binding.winUserCountText.text = winUserCount
                    distanceView.binding.pendingLayout.visibility = View.GONE
                    distanceView.binding.distanceLayout.visibility = View.GONE
                }

                else -> {}
            }
        }
    }
}
