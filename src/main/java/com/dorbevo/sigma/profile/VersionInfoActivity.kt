/*
 * Shows the version screen: the version label, a set of agreement rows and an animation in the
 * header. onCreate resolves each required child view into a binding, throwing with the name of the
 * first missing one, then loads the animation and wires texts and click listeners onto the rows.
 * Playback follows the lifecycle: onResume starts it, onPause pauses it, and onDestroy stops it
 * and clears the composition. A FlagState is created at the end of onCreate, and its enabled flag
 * is cleared in onDestroy.
 */
package com.dorbevo.sigma.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary
import com.sellafen.slytherin.biz_common.fragment.collection.DispatchingClickListener
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import com.ixrara.slytherin.core.widget.TextViewPlus
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivityVersionInfoBinding
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import app.locale.LanguageHelper
import app.resources.LanguageManager
import app.dispatch2.ClickDispatcher
import app.dispatch3.AudioPlayer
import app.widget.ClickDelegate
import app.upgrade2.ApkUpgradeManager
import upgrade.model.AppUpgradeVo
import profile.FlagState
import profile.VersionClickListener
import org.libpag.PAGFile
import org.libpag.PAGView
import me.simple.fwtv.FontWeightTextView

class VersionInfoActivity : BaseActivity(null){
    /**
     * Stays null until the end of onCreate, which is why onDestroy checks for null before touching
     * it.
     */
    @JvmField var lifecycleHelper: FlagState? = null
    /**
     * Assigned in onCreate; onPause, onResume and onDestroy all read it, so it must be set before
     * any of them run.
     */
    lateinit var binding: ActivityVersionInfoBinding
    var statusHelper: AppUpgradeVo? = null
    val termsUrl: String = "https://www.orbit.example/terms"
    val privacyUrl: String = "https://www.orbit.example/privacy"
    val childSafetyUrl: String = "https://www.orbit.example/introduction/child-safety"
    val thirdPartyUrl: String = "https://www.orbit.example/introduction/third-party"
    val personalInfoUrl: String = PERSONAL_INFO_URL


    /**
     * These three overrides return fixed page identifiers to BaseActivity, independent of any
     * screen state.
     */
    override fun getPageId(): String {
        return "usercenter_page"
    }

    override fun getPageName(): String {
        return "usercenter_app_version"
    }

    override fun getPageIndex(): Int {
        return 84433
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent and left unattached; setContentView attaches its
        // root later.
        val view: View = layoutInflater.inflate(R.layout.activity_version_info, null, false)
        // id holds the view looked up last, so a missing view can be reported by name
        var id = R.id.app_upgrade
        // Each failed lookup leaves the block with null through return@run, and the elvis operator
        // then throws using the id stored last. For example, if pag_view_top is absent, id already
        // holds that id, so the message names it.
        val bound: ActivityVersionInfoBinding = run {
            val upgradeItem = ViewBindings.findChildViewById<ProfileItem>(view, id) ?: return@run null
            id = R.id.childPiTravel
            val travelItem = ViewBindings.findChildViewById<ProfileItem>(view, id) ?: return@run null
            id = R.id.cl_tool_bar
            val toolBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = R.id.copyright_container
            // Looked up only to require that the view exists; the result is not passed to the
            // binding constructor, and the same holds for tv_title below.
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run null
            id = R.id.iv_back
            val backView = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.pag_view_top
            val pagView = ViewBindings.findChildViewById<PAGView>(view, id) ?: return@run null
            id = R.id.personalInfo
            val personalInfoItem = ViewBindings.findChildViewById<ProfileItem>(view, id) ?: return@run null
            id = R.id.privacy
            val privacyItem = ViewBindings.findChildViewById<ProfileItem>(view, id) ?: return@run null
            id = R.id.slytherin_icon
            val slytherinIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.thirdCollect
            val thirdCollectItem = ViewBindings.findChildViewById<ProfileItem>(view, id) ?: return@run null
            id = R.id.tv_copyright
            val copyrightText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.tv_icp
            val icpText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.tv_title
            ViewBindings.findChildViewById<TextViewPlus>(view, id) ?: return@run null
            id = R.id.userProtocol
            val userProtocolItem = ViewBindings.findChildViewById<ProfileItem>(view, id) ?: return@run null
            // The layout root must be a ConstraintLayout or this cast throws; a failure here is
            // not reported through the missing-view message.
            val rootLayout = view as ConstraintLayout
            id = R.id.versionText
            val versionText = ViewBindings.findChildViewById<FontWeightTextView>(view, id) ?: return@run null
            // The argument order must match the binding constructor's parameter order.
            ActivityVersionInfoBinding(rootLayout, upgradeItem, travelItem, toolBar, backView, pagView,
                personalInfoItem, privacyItem, slytherinIcon, thirdCollectItem, copyrightText, icpText,
                userProtocolItem, versionText)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        binding = bound
        setContentView(binding.root)
        val load = PAGFile.Load(assets, "pag/pag_version_info.pag")
        binding.pagView.setComposition(load)
        // In libpag, a repeat count of 0 means the animation loops without end; playback itself
        // starts in onResume.
        binding.pagView.setRepeatCount(0)
        //状态栏
        val barConfig = ImmersionBar.with(this)
        barConfig.statusBarColor(R.color.main_black)
        // ImmersionBar applies the chained settings only when init() is called, so init must come
        // last.
        barConfig.titleBar(binding.toolBar).init()
        // Builds the label from the version name and code, so name 1.4.0 with code 140 gives a
        // suffix of 1.4.0(140).
        binding.versionText.text = "Orbit " + VersionCodeProvider.getVersionName() + "(" + VersionCodeProvider.getVersionCode() + ")"
        // The catch branch sets the same texts but attaches no click listener, so if a step
        // throws, the ICP text is still shown but cannot be clicked.
        try {
            binding.icpText.text = LanguageManager.getLocalizedString(R.string.setting_icpLicense)
            binding.copyrightText.text = "Copyright@2025 Orbitline All Rights Reserved"
            binding.icpText.setOnClickListener(VersionClickListener(this, 1))
        } catch (e: Exception) {
            binding.icpText.text = LanguageManager.getLocalizedString(R.string.setting_icpLicense)
            binding.copyrightText.text = "Copyright@2025 Orbitline All Rights Reserved"
        }
        // Every row gets its title through bindTitle, which also hides its icon; only this row
        // takes its title from LanguageManager, while the others use getString.
        ProfileItem.bindTitle(binding.upgradeItem, LanguageManager.getLocalizedString(R.string.setting_checkUpdate))
        // Single debouncing with a 500 ms window ignores repeated taps on the upgrade row that
        // arrive within that time.
        ClickUtils.applySingleDebouncing(binding.upgradeItem, 500L, VersionClickListener(this, 0))
        ProfileItem.bindTitle(binding.userProtocolItem, getString(R.string.agreement_userAgreement))
        binding.userProtocolItem.setOnClickListener(ClickDispatcher(this, 21))
        ProfileItem.bindTitle(binding.privacyItem, getString(R.string.agreement_privacyPolicy))
        binding.privacyItem.setOnClickListener(ResultSummary(this, 17))
        ProfileItem.bindTitle(binding.travelItem, getString(R.string.agreement_minorPrivacyRule))
        binding.travelItem.setOnClickListener(DispatchingClickListener(this, 13))
        ProfileItem.bindTitle(binding.personalInfoItem, getString(R.string.agreement_personalInfoList))
        binding.personalInfoItem.setOnClickListener(ViewClickDispatcher(this, 16))
        ProfileItem.bindTitle(binding.thirdCollectItem, getString(R.string.agreement_thirdPartyShareList))
        binding.thirdCollectItem.setOnClickListener(ActionClickListener(this, 16))
        // The fully qualified name is needed because the simple name ClickDispatcher is already
        // imported from app.dispatch2.
        ClickUtils.applySingleDebouncing(binding.backView, 500L, com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher(this, 16))
        binding.slytherinIcon.setOnClickListener(ClickDelegate(this, 17))
        ApkUpgradeManager.whenReady(AudioPlayer(this, 23))
        val flagState = FlagState()
        this.lifecycleHelper = flagState
        // Sets pending only when it is not already set, so calling this again leaves it true.
        if (!flagState.pending)
            flagState.pending = true
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.pagView.stop()
        // The cast gives null a concrete type for the call; this runs after stop so the view gives
        // up the loaded file.
        binding.pagView.setComposition(null as PAGFile?)
        val helper = this.lifecycleHelper
        // The flag is cleared only when a helper exists and is still enabled.
        if (helper != null && helper.enabled) {
            helper.enabled = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while playing, so pausing an idle view is skipped.
        if (binding.pagView.isPlaying()) {
            binding.pagView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also starts playback for the first time, right after onCreate.
        if (!binding.pagView.isPlaying()) {
            binding.pagView.play()
        }
    }

    companion object {
        const val defaultFlag = 0
        const val PERSONAL_INFO_URL = "https://www.orbit.example/personal-info"

        @JvmStatic
        fun withLanguageParam(url: String): String {
            val languageCode = LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())
            return url + "?lang=" + (if (!LanguageHelper.isJapaneseOrKorean()) "en_us" else languageCode)
        }
    }
}
