package app.pk.observers

import app.school.UserSchoolResponse
import app.resources.LanguageManager
import com.bumptech.glide.Glide
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.pk.PKRankingFragment
import devicecompat.ViewAnimUtils

/**
 * A suspend function type, so an instance can be passed directly wherever a suspend collector
 * lambda is expected.
 */
class PkRankingSubscriptionCollector(
    private val fragment: PKRankingFragment
) : suspend (UserSchoolResponse?) -> Unit {

    override suspend fun invoke(info: UserSchoolResponse?) {
        // Skip updates once the fragment is no longer attached or is being torn down
        if (info == null || fragment.activity == null || !fragment.isAdded || fragment.isRemoving || fragment.isDetached) {
            return
        }
        
        // hasJoinSchool is nullable, so null counts as not joined and shows the join-school row.
        if (info.hasJoinSchool == true) {
            ViewAnimUtils.hide(fragment.binding!!.pkRankingJoinSchoolLl)
            ViewAnimUtils.show(fragment.binding!!.pkRankingInviteLl)
            
            Glide.with(fragment)
                .load(info.userSchoolInfo?.schoolInfo?.badgeImgUrl)
                .centerCrop()
                .placeholder(R.drawable.icon_place_holder)
                .into(fragment.binding!!.pkRankingInviteImgIv)
            
            // Only status 1 shows the gift icon; other statuses leave its visibility as it was.
            when (info.entryStatus) {
                1 -> {
                    fragment.binding!!.pkRankingInviteBtnTv.text = "邀请"
                    fragment.binding!!.pkRankingInviteContentTv.text = "邀请校友，获得额外抽奖机会"
                    ViewAnimUtils.show(fragment.binding!!.pkRankingGiftIv)
                }
                
                else -> {
                    fragment.binding!!.pkRankingInviteBtnTv.text = LanguageManager.getLocalizedString(R.string.post_join)
                    fragment.binding!!.pkRankingInviteContentTv.text = "加入幸运赛，开跑赢奖励"
                }
            }
        } else {
            ViewAnimUtils.hide(fragment.binding!!.pkRankingInviteLl)
            ViewAnimUtils.show(fragment.binding!!.pkRankingJoinSchoolLl)
        }
    }
}
