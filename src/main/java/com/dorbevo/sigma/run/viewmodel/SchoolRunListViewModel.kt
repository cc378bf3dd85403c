package com.dorbevo.sigma.run.viewmodel

import app.account3.AccountManager
import app.vo.SchoolUserRankVo
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.pk.state.SchoolUserRankState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import app.resources.LanguageManager
import app.school3.CalendarRepoHolder
import app.school3.UserRanking
import app.school3.SchoolUserRankingRequest

/**
 * Each instance gets its own CalendarRepoHolder from the factory.
 */
class SchoolRunListViewModel(
    state: SchoolUserRankState,
    val repository: CalendarRepoHolder,
) : MavericksViewModel<SchoolUserRankState>(state) {



    companion object : MavericksViewModelFactory<SchoolRunListViewModel, SchoolUserRankState> {
        /**
         * Placeholder row for the given rank, with a fixed distance of 40;
         * the localized coming-soon string is read on every call.
         */
        fun comingSoonItem(rank: Int): SchoolUserRankVo {
            val comingSoon = LanguageManager.getLocalizedString(R.string.post_comingSoon)
            val url =
                "https://fe-platform.example/platform/104101l031m8614hkli06h1mpn8270000000000vf15122"
            return SchoolUserRankVo(
                totalDistance = 40,
                rankings = rank,
                nickName = comingSoon,
                headPicUrl = url
            )
        }

        /**
         * Maps rankings one to one in input order; a null schoolUser keeps the row with null id,
         * name and picture. Empty input gives an empty list.
         */
        fun toRankVoList(rankings: List<UserRanking>): List<SchoolUserRankVo> {
            fun rankingToVo(ranking: UserRanking): SchoolUserRankVo {
                val userId = ranking.schoolUser?.userId
                val userName = ranking.schoolUser?.nickName
                val rankings = ranking.rankings
                val url = ranking.schoolUser?.headPicUrl
                val distance = ranking.totalDistance
                return SchoolUserRankVo(totalDistance = distance, rankings = rankings, openUserId = userId, nickName = userName, headPicUrl = url)
            }
           return rankings.map { rankingToVo(it) }
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolUserRankState,
        ): SchoolRunListViewModel {
            return SchoolRunListViewModel(state, CalendarRepoHolder())
        }

        override fun initialState(viewModelContext: ViewModelContext): SchoolUserRankState {
            return SchoolUserRankState()
        }
    }

    /**
     * The current user's id, read on first access only; the ranking rows are matched against it.
     */
    val pagingList = lazy { AccountManager.getUserId2() }

    /**
     * Starts empty until rows are loaded.
     */
    var items = emptyList<SchoolUserRankVo>()

    fun updateState(reducer: (SchoolUserRankState) -> Any?) = setState { reducer(this) as SchoolUserRankState }

    /** Requests one page of the school's user ranking; each step of the request lands in schoolUserRankAsync. */
    fun fetchSchoolUserRanking(request: SchoolUserRankingRequest) {
        repository.api.value.getSchoolUserRanking(request).execute { copy(schoolUserRankAsync = it) }
    }
}
