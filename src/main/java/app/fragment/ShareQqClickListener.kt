/*
 * Handles taps on the ShareType.QQ button. It reports the click, shares the current bean and, when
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

class ShareQqClickListener(
    private val fragment: PieceFragment,
    private val shareHelper: ShareManager,
    private val activity: FragmentActivity,
    private val shareBeanHolder: Ref.ObjectRef<ShareBean>,
    private val finishAfterShare: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.reportShareClick("qq")
        // The element is read on each click rather than at construction, so later changes to the
        // shared holder take effect.
        shareHelper.share(activity, shareBeanHolder.element, ShareType.QQ)
        if (finishAfterShare) {
            PieceFragment.reportShareBadgeClick("qq")
            fragment.closeAfterShare()
        }
    }
}
