/*
 * Process-wide store of school and match activity state, read through static accessors.
 * setMatchInfo and setUserSchoolResponse both overwrite gameActivityState, so the later call
 * decides what isInGame and isGameEnded report.
 */
package invite

import app.log.AppLog
import app.school.DayType
import app.school.RewardStatus
import app.school.UserSchoolResponse
import app.school.dto.SchoolActivityDto
import app.storage.KeyValueStore

object GlobalMatchInfo {
    @JvmField
    var gameActivityState = -1
    @JvmField
    var matchInfo: SchoolActivityDto? = null
    var activityNum = 3
    var schoolVerified: Boolean? = null
    var userSchoolId: String = ""
    var activityTitle: String? = null
    var rnJumpUrl: String? = null
    @JvmField
    var userSchoolResponse: UserSchoolResponse? = null
    @JvmField
    var matchType = RewardStatus.UNKNOWN
    var matchState = DayType.UNKNOWN
    var isLuckySchool = false
    var lotteryQuota = 0
    var distance = 0

    @JvmStatic
    fun getGameActivityState(response: UserSchoolResponse?): Int {
        // 未传入时使用已缓存的学校信息
        val safeResponse = response ?: userSchoolResponse
        // Null gives -1, and a hasJoinSchool that is not true gives 4. Otherwise entryCount above
        // 10 picks 3 or 2, and anything else picks 1 or 0, taking the higher value when
        // entryStatus is 1. For example, entryCount 11 with entryStatus 0 gives 2.
        return when {
            safeResponse == null -> -1
            safeResponse.hasJoinSchool == true -> {
                when {
                    safeResponse.userSchoolInfo?.entryCount?.let { it > 10 } == true -> {
                        if (safeResponse.entryStatus == 1) 3
                        else 2
                    }
                    else -> {
                        if (safeResponse.entryStatus == 1) 1
                        else 0
                    }
                }
            }
            else -> 4
        }
    }

    @JvmStatic
    fun getSchoolMatchStatus(): Int {
        return when {
            matchInfo?.activityInfo?.schoolId.isNullOrBlank() -> 0
            // Elvis binds tighter than ==, so a null entryStatus counts as 0 and gives 1; values
            // other than 0 or 1 fall through to 0.
            matchInfo?.activityInfo?.entryStatus ?: 0 == 0 -> 1
            matchInfo?.activityInfo?.entryStatus ?: 0 == 1 -> 2
            else -> 0
        }
    }

    fun setMatchInfo(info: SchoolActivityDto?) {
        matchInfo = info
        gameActivityState = info?.activityInfo?.activityStage ?: -1
        // A stage of 0 or less, including -1 from a missing activityInfo, falls back to the
        // top-level activityStage.
        if (gameActivityState<=0){
            gameActivityState = info?.activityStage ?: -1
        }
        AppLog.logDebug("GlobalMatchInfo","setMatchActivityInfo-gameActivityState:$gameActivityState")
        // A null info stores 0, not the default 3, so isThreeActivities then returns false.
        activityNum = info?.activityNum ?: 0
        KeyValueStore.getInstance("home_config").putInt("activity_num_key", activityNum)
        activityTitle = info?.rnVersion ?: ""
        rnJumpUrl = info?.rewardSplashRedirectUrl ?: ""
    }

    fun setUserSchoolResponse(response: UserSchoolResponse?) {
        userSchoolResponse = response
        gameActivityState = response?.activityStage ?: -1
        // Only qualifiedStatus 1 counts; a null response gives false, not null.
        schoolVerified = response?.qualifiedStatus == 1
        userSchoolId = response?.userSchoolInfo?.schoolInfo?.schoolId ?: ""
        AppLog.logDebug("GlobalMatchInfo","setUserSchoolResponse-gameActivityState:$gameActivityState,userSchoolId:$userSchoolId")
    }

    /**
     * Reads hasJoinSchool only, not schoolVerified.
     */
    fun isUserVerified(): Boolean = userSchoolResponse?.hasJoinSchool == true


    @JvmStatic
    fun isInGame(): Boolean = gameActivityState == 1

    fun isGameEnded(): Boolean = gameActivityState == 2

    fun isThreeActivities(): Boolean = activityNum == 3
}
