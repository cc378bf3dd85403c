/*
 * Handles taps on the ShareType.LOCAL save button. It reports the click, hands the current bean to
 * the share helper and, when finishAfterShare is true, reports a badge click and closes the
 * fragment.
 */
package app.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.share.ShareManager
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareType
import kotlin.jvm.internal.Ref

class ShareSaveClickListener(
    private val fragment: PieceFragment,
    private val shareHelper: ShareManager,
    private val activity: FragmentActivity,
    private val shareBeanHolder: Ref.ObjectRef<ShareBean>,
    private val finishAfterShare: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.reportShareClick("save")
        // The element is read on each click, so whichever bean the shared holder holds at that
        // moment is saved.
        shareHelper.share(activity, shareBeanHolder.element, ShareType.LOCAL)
        if (finishAfterShare) {
            PieceFragment.reportShareBadgeClick("save_image")
            fragment.closeAfterShare()
        }
    }
}
