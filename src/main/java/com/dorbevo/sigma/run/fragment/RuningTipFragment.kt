/*
 * Shows a full-screen tip page with a two-colour slogan and forwards taps to two callbacks. A tap
 * on the start-run tip calls confirmAction, and a tap on the guide line view calls cancelAction.
 * Both callbacks live in the companion object, so callers assign them from outside and every
 * instance shares them. onDestroy clears them unless the activity is being recreated for a
 * configuration change, so the recreated fragment still finds them.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogFragmentSchoolPkTipBinding
import com.dorbevo.sigma.run.dialog.CommonDialogFragment

class RuningTipFragment : BaseFragment(R.layout.dialog_fragment_school_pk_tip) {
    
    companion object {
        // 操作回调函数
        var confirmAction: (() -> Unit)? = null
        var cancelAction: (() -> Unit)? = null
    }
    
    var dialog: CommonDialogFragment? = null
    private val fragmentName = RuningTipFragment::class.simpleName
    private val viewBinding by viewBinding(DialogFragmentSchoolPkTipBinding::bind)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The newline in the HTML source is treated as whitespace by Html parsing, so the two
        // coloured spans render on one line separated by a space.
        val sourceDescription =
            Html.fromHtml(
                "<font color=\"#D6FFFFFF\">公平 公正 </font>\n" +
                        "<font color=\"#CAFCE5\">真诚参赛</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
        viewBinding.tvPkTopTip.text = sourceDescription
        // 沉浸式状态栏与导航栏颜色
        val immersionBar = ImmersionBar.with(this)
        // fullScreen is set on the bar params before init, because init is what applies them.
        immersionBar.barParams.fullScreen = true
        immersionBar.statusBarColor(R.color.color_navibar)
        immersionBar.init()

        // The null-safe invoke means a tap does nothing when no callback has been assigned.
        viewBinding.tvStartRunTip.setOnClickListener { confirmAction?.invoke() }
        viewBinding.guideLinePk.setOnClickListener { cancelAction?.invoke() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Comparing with != true also covers a null activity, so the callbacks are cleared in that
        // case too.
        if (activity?.isChangingConfigurations != true) {
            confirmAction = null
            cancelAction = null
        }
    }


    override fun getPageName(): String = ""
    override fun getPageId(): String = ""
    override fun getPageIndex(): Int = 0
}
