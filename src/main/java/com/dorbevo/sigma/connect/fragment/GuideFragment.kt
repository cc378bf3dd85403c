/*
 * Builds a GuideFragment, wraps it in a CommonDialogFragment and shows that dialog, returning it
 * to the caller. The guide arguments travel in the fragment's Bundle, and the Mavericks args()
 * delegate reads them back. The click listener is a plain field on the fragment, so it lives only
 * on this instance and is not kept in any Bundle.
 */
package com.dorbevo.sigma.connect.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.FragmentConnectGuideLayoutBinding
import com.dorbevo.sigma.connect.viewmodel.GuideViewModel
import com.dorbevo.sigma.run.bean.args.GuideFragmentArgs

class GuideFragment :
    BaseFragment(R.layout.fragment_connect_guide_layout),
    MavericksView {

    companion object {
        fun showGuideDialog(
            manager: FragmentManager,
            args: GuideFragmentArgs,
            clickListener: View.OnClickListener?,
            dismissListener: DialogInterface.OnDismissListener?
        ): CommonDialogFragment {
            val fragment = GuideFragment()
            fragment.arguments = Bundle().apply {
                // "mavericks:arg" is the key the Mavericks args() delegate reads, so args below
                // resolves to this exact object.
                putParcelable("mavericks:arg", args)
            }
            val dialog = CommonDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_layout", R.layout.connect_guide_bottom_sheet_dialog_layout)
                    // The layout id and the 0.57 height fraction reach the dialog only through
                    // these argument keys.
                    putFloat("arg_screen_height_percent", 0.57f)
                }
                contentFragment = fragment
                this.dismissListener = dismissListener
            }
            try {
                // show() commits with a state check and throws IllegalStateException once the
                // manager has saved its state.
                dialog.show(manager, CommonDialogFragment.TAG)
            } catch (e: IllegalStateException) {
                Log.e("CommonDialogFragment", "Failed to show dialog: " + e.message)
                // Retry without the state check, e.g. when the state has already been saved
                try {
                    // This second attempt skips the state check, so the dialog may be lost if the
                    // host is recreated; failures here are only logged, and the dialog is returned
                    // either way.
                    manager.beginTransaction().add(dialog, CommonDialogFragment.TAG).commitAllowingStateLoss()
                } catch (e2: Exception) {
                    Log.e("CommonDialogFragment", "Failed to show dialog with commitAllowingStateLoss: " + e2.message)
                }
            }
            // The listener is assigned after show() because that transaction commits later, before
            // the view exists.
            fragment.clickListener = clickListener
            return dialog
        }
    }

    private val tag: String? = GuideFragment::class.simpleName

    val viewBinding: FragmentConnectGuideLayoutBinding by viewBinding(FragmentConnectGuideLayoutBinding::bind)

    /**
     * The base class gets an empty page id and name and index 0.
     */
    override fun getPageId(): String = ""

    override fun getPageName(): String = ""

    override fun getPageIndex(): Int = 0

    var clickListener: View.OnClickListener? = null

    private val viewModel: GuideViewModel by fragmentViewModel()

    val args: GuideFragmentArgs by args()

    /**
     * State is read but nothing is rendered from it yet.
     */
    override fun invalidate() = withState(viewModel) { state ->

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops the list from sending nested-scroll events to its parent views.
        viewBinding.rcvEquip.isNestedScrollingEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
