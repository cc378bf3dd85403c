/*
 * Handles taps on the ShareType.WX button. It reports the click, shares the current bean and, when
 * finishAfterShare is true, reports a badge click and closes the fragment.
 */
package app.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.share.ShareManager
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareType
import kotlin.jvm.internal.Ref

class ShareWechatClickListener(
    private val fragment: PieceFragment,
    private val shareHelper: ShareManager,
    private val activity: FragmentActivity,
    private val shareBeanHolder: Ref.ObjectRef<ShareBean>,
    private val finishAfterShare: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.reportShareClick("wechat")
        // The holder's element is read on each click, so the bean most recently stored in the
        // shared Ref is the one sent.
        shareHelper.share(activity, shareBeanHolder.element, ShareType.WX)
        if (finishAfterShare) {
            PieceFragment.reportShareBadgeClick("wechat_friend")
            fragment.closeAfterShare()
        }
    }
}
