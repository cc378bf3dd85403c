package com.dorbevo.sigma.home

import kotlinx.coroutines.CoroutineScope
import app.school.SchoolFenceBubble
import app.share4.ShareSchoolRankHelper
import app.share4.ShareSchoolRankInfo

class ShareSchoolRankAction(
    private val fragment: HomeFragment,
    private val bubble: SchoolFenceBubble
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // requireActivity throws if the fragment is detached when sharing runs.
        val activity = fragment.requireActivity()
        // A null school leaves name, logo URL and id null; rank, timestamp and total are still
        // passed.
        val name = bubble.school?.name
        val logoUrl = bubble.school?.logoUrl
        val id = bubble.school?.id
        val rank = bubble.rank
        val timestamp = bubble.timestamp
        val total = bubble.total
        ShareSchoolRankHelper.share(
            activity,
            ShareSchoolRankInfo(rank, total, timestamp, name, logoUrl, id),
            "9",
            true,
            null,
            null
        )
    }
}
