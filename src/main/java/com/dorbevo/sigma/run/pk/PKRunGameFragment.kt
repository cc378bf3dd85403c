/*
 * Shows a distance contest between the user's school and an opponent school, with a runner ranking
 * list for whichever side is selected. onResume requests the match info and preloads both schools'
 * rankings, then subscribes once to three state properties: the match info fills the two score
 * panels, and each ranking list reaches the adapter only while its side is selected through
 * isMineSelected. Tapping a side runs animateSwitch, which animates logos, text colours and
 * highlight circles together and, when it ends, flips isMineSelected and reloads the list from the
 * cached state. updateRankList turns the raw rankings into display rows: the current user pinned
 * first, then either the top entries or three rank slots padded with placeholders.
 */
package com.dorbevo.sigma.run.pk

import app.account3.AccountManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentRungamePkBinding
import com.dorbevo.sigma.run.pk.adapter.SchoolUserRankAdapter
import com.dorbevo.sigma.run.pk.state.SchoolMatchState
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolPKViewModel
import com.dorbevo.sigma.run.pk.viewmodel.SchoolRunnerRankingViewModel
import com.lorvodex.widgets.XYImageView
import app.log.AppLog
import app.pk.observers.PkRunScrollListener
import app.pk.observers.PkSchoolSelectAnimator
import app.pk.observers.SchoolScoreComparator
import app.pk.observers.ViewHideAnimatorListener
import app.pk.observers.ViewShowAnimatorListener
import app.pk.observers.ViewSizeAnimator
import app.school3.UserRanking
import app.resources.LanguageManager
import app.school.SchoolUser
import java.util.Locale

class PKRunGameFragment : BaseFragment(R.layout.fragment_rungame_pk), MavericksView {

    private companion object {
        /**
         * Starts from the view's current text colour rather than a fixed one, so a switch tapped
         * mid-animation continues from the colour on screen. ArgbEvaluator blends each channel
         * separately, so every in-between value is a real colour rather than a jump through
         * unrelated packed ints.
         */
        private fun createTextColorAnimator(view: AppCompatTextView, endColor: String): ValueAnimator {
            val startColor = view.currentTextColor
            val endColorValue = Color.parseColor(endColor)
            return ValueAnimator().apply {
                setIntValues(startColor, endColorValue)
                setEvaluator(ArgbEvaluator())
                duration = 300
                addUpdateListener { animation -> view.setTextColor(animation.animatedValue as Int) }
            }
        }

        /**
         * Builds a filler row holding the localized "coming soon" nickname, a fixed avatar and the
         * given rank. updateRankList uses it for any of ranks 1 to 3 that no real user occupies.
         */
        private fun createPlaceholderEntry(rank: Int): UserRanking {
            return UserRanking(
                schoolUser = SchoolUser(
                    nickName = LanguageManager.getLocalizedString(R.string.post_comingSoon),
                    headPicUrl = "https://assets.example/placeholder-avatar.png"
                ),
                rankings = rank
            )
        }

        /**
         * The start value is the view's current layoutParams width or height, chosen by forWidth,
         * so repeated switches resize from wherever the logo is now. ViewSizeAnimator receives
         * each animated int and the same dimension flag.
         */
        private fun createSizeAnimator(view: XYImageView, size: Int, forWidth: Boolean): ValueAnimator {

            val currentSize = if (forWidth) view.layoutParams.width else view.layoutParams.height

            return ValueAnimator.ofInt(currentSize, size).apply {
                duration = 300
                addUpdateListener(ViewSizeAnimator(view, forWidth))
            }
        }

        /**
         * Animates from the view's current alpha. Any positive target, including the 0.5 used for
         * the unselected logo, gets the show listener; only a target of 0 gets the hide listener.
         */
        private fun createAlphaAnimator(endAlpha: Float, target: View): ObjectAnimator {
            return ObjectAnimator.ofFloat(target, "alpha", target.alpha, endAlpha).apply {
                duration = 300

                if (endAlpha > 0) {
                    addListener(ViewShowAnimatorListener(target))
                } else {
                    addListener(ViewHideAnimatorListener(target))
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated and cleared in onDestroyView; all other code reads it through the
     * binding getter.
     */
    private var _binding: FragmentRungamePkBinding? = null

    val runnerRankingviewModel: SchoolRunnerRankingViewModel by fragmentViewModel()
    internal val schoolPKviewModel: SchoolPKViewModel by fragmentViewModel()
    lateinit var rankAdapter: SchoolUserRankAdapter

    /**
     * Both ids come from the fragment arguments in onViewCreated, which runs before onResume uses
     * them for the requests.
     */
    var mySchoolId: String = ""
    var pkSchoolId: String = ""
    /**
     * Decides which of the two ranking lists the state collectors forward to the adapter. It is
     * set to true on view creation and otherwise changes only when a switch animation ends.
     */
    @JvmField var isMineSelected: Boolean = true

    /**
     * Read once when the fragment is constructed; updateRankList compares it with each entry's
     * userId to find the current user.
     */
    private val currentUserId: String = AccountManager.getUserId2()

    /**
     * Ensures the onEach collectors are registered only once per view even though onResume runs
     * many times. onDestroyView resets it so a recreated view subscribes again.
     */
    private var stateSubscribed = false


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Resetting the flag here is what lets the next onResume re-register the collectors
        // against the new view.
        stateSubscribed = false
    }

    /**
     * The three data requests run on every resume, so returning to the screen refreshes the scores
     * and both lists; only the subscriptions are guarded.
     */
    override fun onResume() {
        super.onResume()

        AppLog.logDebug("PKRunGameFragment", "开始预加载所有学校数据")

        schoolPKviewModel.fetchSchoolMatchInfo(requireContext(), mySchoolId)
        runnerRankingviewModel.preloadAllSchoolData(requireContext(), mySchoolId, pkSchoolId)

        AppLog.logDebug("PKRunGameFragment", "所有学校数据请求已发出")

        if (stateSubscribed) return
        stateSubscribed = true

        // A null match info is ignored, so the panels keep their previous text until data arrives.
        schoolPKviewModel.onEach(SchoolMatchState::schoolMatchInfo) { matchInfo ->
            if (matchInfo != null) {
                binding.tvLeftSchoolName.text = matchInfo.currentSchoolInfo?.schoolInfo?.name
                binding.tvLeftSchoolData.text = formatDistance(matchInfo.currentSchoolInfo?.totalDistance ?: 0L)
                // formatDistance writes the unit into both sides, so the second call would
                // overwrite the left unit. Saving and restoring it keeps each unit matched to its
                // own number: left 5,000 → "5.0" with km; right 12,000,000 → "1.2" with the
                // ten-thousand-km unit on both sides; restoring gives the left side km again.
                val leftUnit = binding.tvLeftSchoolUnit.text
                binding.tvRightSchoolName.text = matchInfo.opponentSchoolInfo?.schoolInfo?.name
                binding.tvRightSchoolData.text = formatDistance(matchInfo.opponentSchoolInfo?.totalDistance ?: 0L)
                binding.tvLeftSchoolUnit.text = leftUnit
            }
        }

        // Updates for the side that is not selected are dropped here. When the user switches,
        // animateSwitch reads the latest list straight from the state.
        runnerRankingviewModel.onEach(SchoolUserRankingState::mySchoolRankingList) { rankingList ->
            if (isMineSelected) {
                updateRankList(rankingList)
            }
        }

        runnerRankingviewModel.onEach(SchoolUserRankingState::pkSchoolRankingList) { rankingList ->
            if (!isMineSelected) {
                updateRankList(rankingList)
            }
        }
    }

    /**
     * When _binding is null, for example after onDestroyView, each access inflates and binds a
     * fresh detached layout. Writes through it then go to a view that is never shown instead of
     * throwing.
     */
    val binding get() = _binding ?: FragmentRungamePkBinding
        .bind(layoutInflater.inflate(R.layout.fragment_rungame_pk, null, false))


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppLog.logDebug("PKRunGameFragment", "onViewCreated start")

        AppLog.logDebug("PKRunGameFragment", "curruserid: $currentUserId ")

        // Initialize ViewBinding
        _binding = FragmentRungamePkBinding.bind(view)
        AppLog.logDebug("PKRunGameFragment", "ViewBinding initialized")

        // Get data from arguments
        mySchoolId = arguments?.getString("my_school_id", "") ?: ""
        pkSchoolId = arguments?.getString("pk_school_id", "") ?: ""
        arguments?.getString("from", "")
        AppLog.logDebug("PKRunGameFragment", "mySchoolIdFromPage: $mySchoolId")
        AppLog.logDebug("PKRunGameFragment", "pkSchoolIdFromPage: $pkSchoolId")



        // 沉浸式状态栏
        ImmersionBar.with(this).apply {
            statusBarColor("#161518")
            // ImmersionBar colours the status bar and uses titleBar to lay the toolbar out beneath
            // it.
            titleBar(_binding?.clToolBar).init()
        }

        // 初始化 RecyclerView 和 Adapter
        rankAdapter = SchoolUserRankAdapter(requireContext(), mySchoolId)
        binding.recyRank.apply {
            // Vertical scrolling is turned off in the list and nested scrolling is disabled, so
            // the list lays out every row and the outer sllContainer does all the scrolling.
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun canScrollVertically(): Boolean {
                    return false // Disable scrolling
                }
            }
            adapter = rankAdapter
            isNestedScrollingEnabled = false // Disable nested scrolling
        }
        AppLog.logDebug("PKRunGameFragment", "UserRankList initialized with ${rankAdapter.itemCount} items")

        // 初始化状态，默认选中我的学校
        isMineSelected = true
        // These values match the end state of animateSwitch(true): light left text with its circle
        // showing, grey right text, and both victory circles hidden. The first switch therefore
        // animates from a consistent state rather than from layout defaults.
        binding.tvLeftSchoolName.setTextColor(Color.parseColor("#D9DAD9"))
        binding.tvLeftSchoolData.setTextColor(Color.parseColor("#D9DAD9"))
        binding.tvLeftSchoolUnit.setTextColor(Color.parseColor("#D9DAD9"))
        binding.bgCircleLeftSchool.visibility = View.VISIBLE
        binding.bgCircleLeftSchoolVictor.visibility = View.INVISIBLE
        binding.tvRightSchoolName.setTextColor(Color.parseColor("#555555"))
        binding.tvRightSchoolData.setTextColor(Color.parseColor("#555555"))
        binding.tvRightSchoolUnit.setTextColor(Color.parseColor("#555555"))
        binding.bgCircleRightSchool.visibility = View.INVISIBLE
        binding.bgCircleRightSchoolVictor.visibility = View.INVISIBLE

        binding.ivBackgroundDecoration.setBackgroundResource(R.drawable.bg_my_school_select_big_container)
        binding.ivPkIcon.setBackgroundResource(R.drawable.icon_my_school_pk)


        // The pixel threshold comes from dpToPx, so it scales with screen density. The listener
        // also receives this fragment.
        val scrollThreshold = dpToPx(30)
        binding.sllContainer.setOnScrollChangeListener( PkRunScrollListener(scrollThreshold,this))

        // Back button
        binding.ivBack.setOnClickListener { requireActivity().finish() }

        // Crown icon
        binding.ivCrown.visibility = View.VISIBLE
        binding.ivCrown.setOnClickListener {
        }

        binding.btnInviteSchoolmates.setOnClickListener {
        }

        // A tap replays the switch even when that side is already selected, which also reloads its
        // list from the cache.
        binding.clLeftSchool.setOnClickListener { animateSwitch(true) }
        binding.clRightSchool.setOnClickListener { animateSwitch(false) }

    }

    /**
     * The chosen side's logo grows to 70dp while the other shrinks to 60dp. Text fades to light or
     * grey, the chosen side's circle fades in and the other fades out, and the unselected logo
     * drops to half alpha. A victory circle is animated only when it is already visible, so
     * switching never reveals a hidden one.
     */
    fun animateSwitch(isLeftActive: Boolean) {
        val animatorSet = AnimatorSet()
        val animators = mutableListOf<Animator>()

        if (isLeftActive) {
            val leftAnimatorSet = mutableListOf<ValueAnimator>()
            val leftSizeAnimatorWidth = createSizeAnimator(binding.ivLeftSchoolLogo,dpToPx(70),true)
            val leftSizeAnimatorHeight = createSizeAnimator(binding.ivLeftSchoolLogo,dpToPx(70),false)
            leftAnimatorSet.add(leftSizeAnimatorWidth)
            leftAnimatorSet.add(leftSizeAnimatorHeight)
            leftAnimatorSet.add(createTextColorAnimator(binding.tvLeftSchoolName,"#D9DAD9"))
            leftAnimatorSet.add(createTextColorAnimator(binding.tvLeftSchoolData,"#D9DAD9"))
            leftAnimatorSet.add(createTextColorAnimator(binding.tvLeftSchoolUnit,"#D9DAD9"))
            leftAnimatorSet.add(createAlphaAnimator(1f, binding.bgCircleLeftSchool))
            leftAnimatorSet.add(createAlphaAnimator(1f, binding.ivLeftSchoolLogo))
            if (binding.bgCircleLeftSchoolVictor.visibility == View.VISIBLE) {
                leftAnimatorSet.add(createAlphaAnimator(1f, binding.bgCircleLeftSchoolVictor))
            }

            animators.addAll(leftAnimatorSet)

            val rightAnimatorSet = mutableListOf<ValueAnimator>()

            val rightSizeAnimatorWidth = createSizeAnimator(binding.ivRightSchoolLogo,dpToPx(60),true)
            val rightSizeAnimatorHeight = createSizeAnimator(binding.ivRightSchoolLogo,dpToPx(60),false)
            rightAnimatorSet.add(rightSizeAnimatorWidth)
            rightAnimatorSet.add(rightSizeAnimatorHeight)

            rightAnimatorSet.add(createTextColorAnimator(binding.tvRightSchoolName, "#555555"))
            rightAnimatorSet.add(createTextColorAnimator(binding.tvRightSchoolData, "#555555"))
            rightAnimatorSet.add(createTextColorAnimator(binding.tvRightSchoolUnit, "#555555"))
            rightAnimatorSet.add(createAlphaAnimator(0f, binding.bgCircleRightSchool))
            rightAnimatorSet.add(createAlphaAnimator(0.5f, binding.ivRightSchoolLogo))
            if (binding.bgCircleRightSchoolVictor.visibility == View.VISIBLE) {
                rightAnimatorSet.add(
                    createAlphaAnimator(
                        0.5f,
                        binding.bgCircleRightSchoolVictor
                    )
                )
            }
            animators.addAll(rightAnimatorSet)

            // Adds the fraction animator that drives PkSchoolSelectAnimator toward the
            // left-selected layout; the other branch passes false.
            animators.add(createFractionAnimator(true))

        } else {
            val rightAnimatorSet = mutableListOf<ValueAnimator>()
            val rightSizeAnimatorWidth = createSizeAnimator(binding.ivRightSchoolLogo,dpToPx(70),true)
            val rightSizeAnimatorHeight = createSizeAnimator(binding.ivRightSchoolLogo,dpToPx(70),false)
            rightAnimatorSet.add(rightSizeAnimatorWidth)
            rightAnimatorSet.add(rightSizeAnimatorHeight)
            rightAnimatorSet.add(createTextColorAnimator(binding.tvRightSchoolName, "#D9DAD9"))
            rightAnimatorSet.add(createTextColorAnimator(binding.tvRightSchoolData, "#D9DAD9"))
            rightAnimatorSet.add(createTextColorAnimator(binding.tvRightSchoolUnit, "#D9DAD9"))
            rightAnimatorSet.add(createAlphaAnimator(1f, binding.bgCircleRightSchool))
            rightAnimatorSet.add(createAlphaAnimator(1f, binding.ivRightSchoolLogo))
            if (binding.bgCircleRightSchoolVictor.visibility == View.VISIBLE) {
                rightAnimatorSet.add(
                    createAlphaAnimator(
                        1f,
                        binding.bgCircleRightSchoolVictor
                    )
                )
            }

            animators.addAll(rightAnimatorSet)

            val leftAnimatorSet = mutableListOf<ValueAnimator>()
            val leftSizeAnimatorWidth = createSizeAnimator(binding.ivLeftSchoolLogo,dpToPx(60),true)
            val leftSizeAnimatorHeight = createSizeAnimator(binding.ivLeftSchoolLogo,dpToPx(60),false)
            leftAnimatorSet.add(leftSizeAnimatorWidth)
            leftAnimatorSet.add(leftSizeAnimatorHeight)
            leftAnimatorSet.add(createTextColorAnimator(binding.tvLeftSchoolName, "#555555"))
            leftAnimatorSet.add(createTextColorAnimator(binding.tvLeftSchoolData, "#555555"))
            leftAnimatorSet.add(createTextColorAnimator(binding.tvLeftSchoolUnit, "#555555"))
            leftAnimatorSet.add(createAlphaAnimator(0f, binding.bgCircleLeftSchool))
            leftAnimatorSet.add(createAlphaAnimator(0.5f, binding.ivLeftSchoolLogo))
            if (binding.bgCircleLeftSchoolVictor.visibility == View.VISIBLE) {
                leftAnimatorSet.add(
                    createAlphaAnimator(
                        0.5f,
                        binding.bgCircleLeftSchoolVictor
                    )
                )
            }
            animators.addAll(leftAnimatorSet)

            animators.add(createFractionAnimator(false))
        }

        // playTogether starts every collected animator at the same moment, so all of them stay in
        // step.
        animatorSet.playTogether(animators)
        // An AnimatorSet duration is applied to every child animator in the set.
        animatorSet.duration = 300
        animatorSet.addListener(object : AnimatorListenerAdapter() {


            // isMineSelected changes only here, at the end. While the animation runs, state
            // updates are still routed by the previous selection.
            override fun onAnimationEnd(animation: Animator) {
                val isMine = isLeftActive
                isMineSelected = isMine

                val currentSchoolId = if (isMine) mySchoolId else pkSchoolId
                val schoolType = if (isMine) "我的" else "PK"
                val arrowBackgroundId = if (isMine) R.drawable.bg_iv_header_left else R.drawable.bg_iv_header_right


                binding.rvTopArrow.setBackgroundResource(arrowBackgroundId)

                // 使用缓存数据，避免重复请求
                try {
                    // 获取当前状态中的缓存数据
                    withState(runnerRankingviewModel) { state ->
                        updateRankList(if (isMine) state.mySchoolRankingList else state.pkSchoolRankingList)
                    }
                    AppLog.logDebug("PKRunGameFragment", "从缓存加载${schoolType}学校数据成功")
                } catch (e: Exception) {
                    AppLog.logError("PKRunGameFragment", "从缓存加载学校数据失败", e)
                    if (isMine) {
                        runnerRankingviewModel.fetchMySchoolRankings(requireContext(), mySchoolId, 10)
                    } else {
                        runnerRankingviewModel.fetchPkSchoolRankings(requireContext(), pkSchoolId, 10)
                    }
                }

                AppLog.logDebug("PKRunGameFragment", "切换到${schoolType}学校数据: $currentSchoolId (使用缓存)")
            }
        })


        animatorSet.start()
    }

    /**
     * Rebuilds the adapter contents from scratch on every call. Empty input gives three
     * placeholders. When the current user is present, their row comes first, and the rest depends
     * on how many other users there are and on the user's rank. Without the current user, the code
     * shows the top 10 others or fills three rank slots.
     */
    fun updateRankList(list: List<UserRanking>) {

        val newList = arrayListOf<UserRanking>()
        // Handle empty data
        if (list.isEmpty()) {
            // With no entries at all there is no pinned row, only placeholders for ranks 1, 2 and
            // 3.
            for (i in 1..3) {
                newList.add(createPlaceholderEntry(i))
            }
            AppLog.logDebug("PKRunGameFragment", "处理空数据：显示3个虚位以待")
            rankAdapter.items.apply {
                clear()
                addAll(newList)
            }
            rankAdapter.notifyDataSetChanged()
            return
        }

        // Separate current user from other users
        val currentUser = list.find { currentUserId == it.schoolUser?.userId }
        val otherUsers = list.filter { currentUserId != it.schoolUser?.userId }
        // The others are ordered by rankings ascending, and compareValues places a null rank
        // before any number.
        val sortedOtherUsers = otherUsers.sortedWith(RankComparator())

        // Determine data scenario and build display list
        when {
            // Scenario 1: Has my data
            currentUser != null -> {
                // Always add current user as first entry
                newList.add(UserRanking.copyAsMe(currentUser))

                when {
                    // 1.1: Large amount of data, I'm in top 10
                    sortedOtherUsers.size > 3 && (currentUser.rankings ?: 0) in 0..10 -> {
                        // Show: ME + top 10 (including me)
                        val allUsers = (sortedOtherUsers + currentUser)
                        val sortedAllUsers = allUsers.sortedWith(SchoolScoreComparator<UserRanking>())
                        newList.addAll(sortedAllUsers.take(10))
                        AppLog.logDebug("PKRunGameFragment", "有我的数据，大量数据，我在前10名：第1位是我 + 前10名（包括我）")
                    }
                    // 1.2: Large amount of data, I'm outside top 10
                    sortedOtherUsers.size > 3 -> {
                        // Show: ME + top 10 others
                        if (sortedOtherUsers.size > 10) {
                            newList.addAll(sortedOtherUsers.take(10))

                        } else {
                            newList.addAll(sortedOtherUsers)
                        }

                        AppLog.logDebug("PKRunGameFragment", "有我的数据，大量数据，我在前10名外：第1位是我 + 其他用户前10名")
                    }
                    // 1.3: Small amount of data, I'm in top 3
                    (currentUser.rankings ?: 0) <= 3 -> {
                        // Show: ME + other top 3 users + placeholders if needed

                        val top3Others = sortedOtherUsers.filter { it.rankings in 1..3 }
                        // Create complete top3List including current user
                        val completeTop3List = mutableMapOf<Int,UserRanking>()
                        completeTop3List[currentUser.rankings ?: 0] = currentUser

                        // Later writes replace earlier ones, so another user with my rank takes my
                        // slot.
                        top3Others.forEach { user ->
                            completeTop3List[user.rankings ?: 0] = user
                        }
                        // Ensure we have 3 entries total

                        for (i in 1..3) {
                            val existingRankUser = completeTop3List.get(i)
                            val rankingUser = existingRankUser ?: createPlaceholderEntry(i)
                            newList.add(rankingUser)
                        }

                        val existRankingData = sortedOtherUsers.filter { it.rankings in 1..3 }.size
                        AppLog.logDebug("PKRunGameFragment", "有我的数据，少量数据，我在前3名：第1位是我 + 正常排序（包括我）+ ${3 - (existRankingData + 1)}个虚位以待")

                    }
                    // 1.4: Small amount of data, I'm outside top 3
                    else -> {
                        // Show: ME + other top 3 users + placeholders if needed

                        val top3Others = sortedOtherUsers.filter { it.rankings in 1..3 }
                        val completeTop3List = mutableMapOf<Int,UserRanking>()


                        top3Others.forEach { user ->
                            completeTop3List[user.rankings ?: 0] = user
                        }
                        // Ensure we have 3 entries total

                        for (i in 1..3) {
                            val existingRankUser = completeTop3List.get(i)
                            val rankingUser = existingRankUser ?: createPlaceholderEntry(i)
                            newList.add(rankingUser)
                        }

                        val existRankingData = sortedOtherUsers.filter { it.rankings in 1..3 }.size
                        AppLog.logDebug("PKRunGameFragment", "有我的数据，少量数据，我在前3名外：第1位是我 + 其他用户${existRankingData}个 + ${3 - existRankingData}个虚位以待")

                    }
                }
            }
            // Scenario 2: No my data, large amount of data
            sortedOtherUsers.size > 3 -> {
                newList.addAll(sortedOtherUsers.take(10))
                AppLog.logDebug("PKRunGameFragment", "无我的数据，大量数据：显示前10名")
            }
            // Scenario 3: No my data, small amount of data
            else -> {

                // Every user is keyed by rank, with a null rank stored as 0, but only keys 1 to 3
                // are read back. A user ranked 0 or above 3 is dropped. Example: users at 1 and 3
                // give [rank 1, placeholder 2, rank 3].
                val completeTop3List = mutableMapOf<Int,UserRanking>()
                sortedOtherUsers.forEach { user ->
                    completeTop3List[user.rankings ?: 0] = user
                }
                for (i in 1..3) {
                    val existingRankUser = completeTop3List.get(i)
                    val rankingUser = existingRankUser ?: createPlaceholderEntry(i)
                    newList.add(rankingUser)
                }

                val placeholdersNeeded = 3 - sortedOtherUsers.size
                AppLog.logDebug("PKRunGameFragment", "无我的数据，少量数据：${sortedOtherUsers.size}个用户 + ${placeholdersNeeded}个虚位以待")
            }
        }


        // The adapter's item list is replaced in place and fully redrawn, since the row count and
        // order can change completely between calls.
        rankAdapter.items.apply {
            clear()
            addAll(newList)
        }
        rankAdapter.notifyDataSetChanged()

        AppLog.logDebug("PKRunGameFragment", "更新排行榜UI：我的数据=${currentUser != null}，其他用户${sortedOtherUsers.size}个，最终显示${newList.size}条")
    }

    /**
     * The input is divided by 1000 for km and by 10,000,000 for ten-thousand-km, so it is read as
     * metres. Examples: 2,345,600 gives "2345.6" km; 12,000,000 gives "1.2". Rounding happens
     * after the threshold check, so 9,999,960 still shows "10000.0" km. The default locale can
     * make the decimal separator a comma.
     */
    fun formatDistance(distance: Long): String {
        return if (distance < 10000000) {  // 小于1万KM  (1*10^7)
            String.format(Locale.getDefault(), "%.1f", distance / 1000.0)
                .also {
                    // This sets the unit text on both sides. The caller keeps the left-hand unit
                    // after formatting the right-hand school.
                    binding.tvLeftSchoolUnit.text = LanguageManager.getLocalizedString(R.string.common_km)
                    binding.tvRightSchoolUnit.text = LanguageManager.getLocalizedString(R.string.common_km)
                }
        } else {
            // 大于等于1万KM，显示为万KM，保留1位小数
            String.format(Locale.getDefault(), "%.1f", distance / 10000000.0)
                .also {
                    binding.tvLeftSchoolUnit.text = LanguageManager.getLocalizedString(R.string.stats_tenThousandKm2)
                    binding.tvRightSchoolUnit.text = LanguageManager.getLocalizedString(R.string.stats_tenThousandKm2)
                }
        }
    }

    // 辅助函数：dp转px
    private fun dpToPx(dp: Int): Int {
        // toInt truncates: 30dp at density 2.75 is 82.5, which becomes 82 px.
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Produces a 0 to 1 progress value that PkSchoolSelectAnimator applies to this fragment for
     * the given direction.
     */
    private fun createFractionAnimator(leftActive: Boolean): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(300L / 2)
        animator.addUpdateListener(
            PkSchoolSelectAnimator(this, leftActive)
        )
        return animator
    }

    /**
     * Left empty because the view updates through the onEach collectors rather than through
     * invalidate.
     */
    override fun invalidate() {}

    /**
     * Returns fixed identifiers that BaseFragment requires through these overrides.
     */
    override fun getPageId(): String {
        return "school_pk_page"
    }

    override fun getPageName(): String {
        return "school_pk_detail_page"
    }

    override fun getPageIndex(): Int {
        return 86226
    }

    /**
     * Sorts by rankings ascending; compareValues puts a null rank before any number and treats
     * equal ranks as ties.
     */
    class RankComparator: Comparator<UserRanking> {
        override fun compare(a: UserRanking, b: UserRanking): Int {
            return compareValues(a.rankings, b.rankings)
        }
    }

}
