/*
 * Suspend block that opens the school-rank share dialog on the fragment's activity, filling it
 * from a school fence bubble's school info, rankings, total distance and entry count.
 */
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
        // requireActivity throws if the fragment has left its activity before this block runs.
        val activity = fragment.requireActivity()
        // When schoolInfo is null, name, logo URL and id are all null and are passed to the dialog
        // that way.
        val name = bubble.schoolInfo?.name
        val logoUrl = bubble.schoolInfo?.badgeImgUrl
        val id = bubble.schoolInfo?.schoolId
        val rank = bubble.schoolRankings
        // The value named timestamp is the bubble's schoolTotalDistance; it becomes
        // ShareSchoolRankInfo's third positional argument.
        val timestamp = bubble.schoolTotalDistance
        val total = bubble.entryCount
        ShareSchoolRankHelper.showShareSchoolRankDialog(
            activity,
            ShareSchoolRankInfo(rank, total, timestamp, schoolId = id, schoolName = name, badgeImgUrl = logoUrl),
            "9",
            true,
            null,
            null
        )
    }
}
