/*
 * Decides where a launch of the app goes. onCreate drops duplicate launcher entries, works out
 * whether this is a cold start, and shows a privacy consent dialog until consent is stored;
 * otherwise it calls routeLaunch. routeLaunch checks, in order, for a privacy-gate result, login,
 * onboarding, a clipboard token and then the timed splash decision. showSplash and openHome end
 * those paths, and addClickableLinks styles the consent text. AdGlobals is process-wide state:
 * ready marks the first launch, while enabled and adDisplayed decide whether the splash watchdog
 * is armed.
 */
package com.dorbevo.sigma

import app.account3.AccountManager
import action.ChipPalette
import app.action.ClickHandler
import app.action.DelegatingLambda
import app.action.ActionHandler
import app.ads.AdGlobals
import app.ads.AdTaskRunner
import app.ads.IntegerTypeToken
import app.ads.ResolveCoroutine
import app.ads.StaticAssets
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.splash.material.SplashMaterialRepository
import app.clipboard2.ClipboardClassifier
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.splash.SplashDialogHelper
import app.config5.ConfigHolder
import app.decision.DecisionClient
import app.decision.DecisionRequest
import app.decision.CachedMaterial
import app.dispatch4.DispatchFunction
import app.dispatch4.MaintenanceTask
import app.fragment.ValueParser
import kotlinx.coroutines.launch
import app.resources.LanguageManager
import app.log.AppLog
import onboarding.OnboardingDraftStore
import app.router2.FlooRouter
import app.splash.SplashManager
import app.storage.KeyValueStore
import app.trainingplan.ui.GuardedActionWrapper
import java.util.UUID

class EntryActivity : BaseActivity(null) {
    /**
     * Set in onCreate. It is true only when the activity has no saved state and is the first in
     * the process to claim AdGlobals.ready. routeLaunch reads it to choose between the splash
     * decision request and the immediate fall-through.
     */
    var coldStart: Boolean = false

    companion object {
        /**
         * Colors every case-sensitive, non-overlapping match of keyword in ssb and makes it
         * clickable, with all matches bound to the same onClick. The search resumes at the end of
         * each match, so keyword "ab" in "ab-xab" gets spans over 0..2 and then 4..6.
         */
        @JvmStatic
        fun addClickableLinks(ssb: SpannableStringBuilder, color: Int, keyword: String, onClick: () -> Any?) {
            // An empty keyword would match at the same index forever, because end would equal
            // start, so it is rejected first.
            if (keyword.isEmpty()) {
                return
            }
            var start = ssb.indexOf(keyword, 0, false)
            while (start >= 0) {
                val end = keyword.length + start
                ssb.setSpan(ForegroundColorSpan(color), start, end, 33)
                ssb.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Forces the link color and removes the underline that ClickableSpan draws
                        // by default.
                        ds.setColor(color)
                        ds.setUnderlineText(false)
                    }

                    override fun onClick(widget: View) {
                        onClick.invoke()
                    }
                }, start, end, 33)
                start = ssb.indexOf(keyword, end, false)
            }
        }
    }

    /**
     * Chooses the launch destination by checking, in order, the privacy-gate-only extra, login
     * state, a pending onboarding draft and the clipboard. Only the last branch can reach the
     * splash decision, and the first three branches finish this activity directly.
     */
    fun routeLaunch() {
        val intent2 = intent
        // When the activity is started only as a privacy gate, it reports a result to the caller
        // and finishes without routing anywhere.
        if (intent2 != null && intent2.getBooleanExtra("extra_privacy_gate_only", false)) {
            setResult(-1)
            finish()
        } else if (!AccountManager.isLoggedIn()) {
            // Setting adDisplayed here keeps the cold-start splash watchdog below from being armed
            // later in this process, because that check requires it to be false.
            AdGlobals.adDisplayed = true
            // The static flag stops a second login screen from starting while one is already
            // launching. This activity finishes either way.
            if (LoginEntryActivity.isLoginEntryVisible) {
                AppLog.logDebug("LoginEntryActivity", "LoginEntryActivity is already starting, ignore this call")
            } else {
                LoginEntryActivity.isLoginEntryVisible = true
                val loginIntent = Intent(this, LoginEntryActivity::class.java)
                val bundle = Bundle()
                bundle.putString("page_source", "page_source_app_launcher")
                loginIntent.putExtras(bundle)
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(loginIntent)
                Handler(Looper.getMainLooper()).postDelayed(MaintenanceTask(1), 1000L)
            }
            finish()
        } else if (OnboardingDraftStore.instance.draftProvider.invoke() != null) {
            AdGlobals.adDisplayed = true
            FlooRouter.jumpToLink(this, FlooRouter.build("sigma://app/onboarding").mRequest, null, true)
            finish()
        } else {
            // This is true only when the clipboard holds a clip that the classifier rates as high
            // confidence. An empty clipboard or any exception during the check leaves it false.
            var clipboardTokenPending: Boolean
            try {
                val clipboard = getSystemService("clipboard") as ClipboardManager
                if (clipboard.hasPrimaryClip()) {
                    val score = ClipboardClassifier.classify(clipboard)
                    clipboardTokenPending = score.isHighConfidence
                    AppLog.logDebug("ClipboardPermissionHelper", "剪切板权限检查结果: " + clipboardTokenPending + ", urlScore: " + score.urlScore + ", flightScore: " + score.flightNumberScore)
                } else {
                    AppLog.logDebug("ClipboardPermissionHelper", "剪切板为空")
                    clipboardTokenPending = false
                }
            } catch (e: Exception) {
                AppLog.logError("ClipboardPermissionHelper", "检查剪切板权限失败", e)
                clipboardTokenPending = false
            }
            // A pending clipboard token bypasses the decision request and goes straight to the
            // local checks in showSplash.
            if (clipboardTokenPending) {
                AppLog.logInfo("EntryActivity", "clipboard token pending, skip splash this launch")
                AdGlobals.adDisplayed = true
                showSplash()
            } else {
                val isColdStart = this.coldStart
                val onFallThrough = CollectionAction(this, 3)
                val onHome = DispatchFunction(this, 1)
                val fallThrough = GuardedActionWrapper(2, onFallThrough)
                // Warm starts, and activities restored from saved state, skip the decision request
                // and run the fall-through action at once.
                if (!isColdStart) {
                    AppLog.logInfo("SplashCoordinator", "not cold start, fall through")
                    fallThrough.invoke()
                } else {
                    // Start the splash watchdog once per process.
                    if (!AdGlobals.enabled && !AdGlobals.adDisplayed) {
                        AdGlobals.enabled = true
                        AdGlobals.mainHandler.postDelayed(AdTaskRunner(0), 10000L)
                    }
                    val cachedMaterial = SplashMaterialRepository.getActiveMaterialSlot()
                    val pendingMaterial = SplashMaterialRepository.getLatestManifest()
                    // Only creatives that the repository reports as ready are offered to the
                    // decision. With no active slot, the list is empty.
                    val materials: List<CachedMaterial> = cachedMaterial?.materials
                        ?.filter { SplashMaterialRepository.isCreativeReady(it) }
                        ?.map { CachedMaterial(it.creativeId, it.creativeVersion) }
                        ?: emptyList()
                    val requestId = UUID.randomUUID().toString()
                    // Prefer a non-empty pending material id, else the cached one.
                    val materialId = pendingMaterial?.version?.takeIf { it.isNotEmpty() }
                        ?: cachedMaterial?.version
                        ?: ""
                    val client = DecisionClient(2, StaticAssets.imageTypes)
                    val request = DecisionRequest(requestId, materialId, client, materials)
                    // Whatever the config returns is clamped to 100..2000 ms, so a configured 50
                    // becomes 100 and 5000 becomes 2000.
                    val timeoutMs = (ConfigHolder.instance.getValueByType(400, "aos_splash_decision_timeout_ms", IntegerTypeToken().type) as Number)
                        .toInt().coerceIn(100, 2000).toLong()
                    // The decision runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed. ResolveCoroutine receives the timeout, the fall-through action,
                    // this activity, the cached slot, the home callback and the request.
                    lifecycleScope.launch { ResolveCoroutine(timeoutMs, { fallThrough.invoke() }, this@EntryActivity, cachedMaterial, { onHome(it) }, request)() }
                }
            }
        }
    }

    /**
     * Opens HomeActivity with CLEAR_TOP and SINGLE_TOP, so an existing instance is reused. Share
     * extras are attached only when they are non-null, and this activity finishes afterwards.
     */
    fun openHome(shareImageUri: String?, shareSchoolName: String?) {
        val intent = Intent(this, HomeActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (shareImageUri != null) {
            intent.putExtra("extra_splash_share_image_uri", shareImageUri)
        }
        if (shareSchoolName != null) {
            intent.putExtra("extra_splash_share_school_name", shareSchoolName)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Shows the splash dialog only when all of these hold: the user is logged in, stored splash
     * info exists and belongs to the current user, that user is not yet marked as shown, and all
     * its files are on disk. Every other outcome opens home with no share extras. For example,
     * user 42 with splash_shown_42 set in splash_kv goes straight home.
     */
    fun showSplash() {
        val shouldShow: Boolean
        if (!AccountManager.isLoggedIn()) {
            AppLog.logDebug("SplashManager", "未登录，不展示开屏")
            shouldShow = false
        } else {
            val splashInfo = SplashManager.loadSplashInfo()
            if (splashInfo == null) {
                AppLog.logDebug("SplashManager", "SplashInfo 为空，不展示开屏")
                shouldShow = false
            } else {
                val currentUserId = AccountManager.getUserId2()
                if (currentUserId != splashInfo.userId) {
                    AppLog.logDebug("SplashManager", StringBuilder("用户ID不一致: current=").append(currentUserId).append(", splash=").append(splashInfo.userId).append("，不展示开屏").toString())
                    shouldShow = false
                } else if (KeyValueStore.create("splash_kv").getBoolean("splash_shown_" + currentUserId, false)) {
                    AppLog.logDebug("SplashManager", "用户 " + currentUserId + " 已展示过开屏，不展示")
                    shouldShow = false
                } else if (SplashManager.isAllFilesDownloaded(this, splashInfo)) {
                    shouldShow = true
                } else {
                    AppLog.logDebug("SplashManager", "本地图片文件不完整，不展示开屏")
                    shouldShow = false
                }
            }
        }
        if (shouldShow) {
            // The splash info is loaded a second time here, and if that load returns null the flow
            // falls back to home.
            val info = SplashManager.loadSplashInfo()
            if (info != null) {
                // The dialog path returns without opening home. ActionHandler is given this
                // activity and the same info.
                SplashDialogHelper.showSplashDialog(this, info, ActionHandler(0, this, info))
                return
            }
            openHome(null, null)
            return
        }
        openHome(null, null)
    }

    override fun getPageName(): String {
        return ""
    }

    override fun getPageId(): String {
        return ""
    }

    override fun getPageIndex(): Int {
        return 0
    }

    /**
     * Runs the duplicate-launcher check, the cold-start claim and the navigation bar setup before
     * either the consent dialog or routeLaunch.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val taskRoot = isTaskRoot
        val action = intent?.action
        val isLauncher = intent?.hasCategory("android.intent.category.LAUNCHER") == true
        // A launcher intent that reaches a non-root instance means the app's task already exists.
        // Finishing here keeps that stack instead of restarting the flow.
        if (!taskRoot && action == "android.intent.action.MAIN" && isLauncher) {
            AppLog.logInfo("EntryActivity", "finish duplicate launcher entry and retain existing task stack")
            finish()
            return
        }
        // Only the first onCreate in the process sets AdGlobals.ready and gets true. The lock on
        // AdGlobals.instance stops two creations from both claiming it.
        val firstLaunch = synchronized(AdGlobals.instance) {
            if (AdGlobals.ready) {
                false
            } else {
                AdGlobals.ready = true
                true
            }
        }
        // A recreation with saved state, such as after a configuration change, is never a cold
        // start, even if it wins the claim.
        this.coldStart = savedInstanceState == null && firstLaunch
        val immersionBar = ImmersionBar.with(this)
        immersionBar.navigationBarColor("#08080A")
        immersionBar.init()
        // Until consent is stored, the dialog is shown and onCreate does not call routeLaunch.
        if (!KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false)) {
            val agreeAction = ChipPalette(this, 0)
            val itemView = layoutInflater.inflate(R.layout.dialog_privacy_policy, null)
            val tvPolicyLinks = itemView.findViewById<TextView>(R.id.tv_policy_links)!!
            val primaryColor = ContextCompat.getColor(this, R.color.brand_green_light)
            val description = LanguageManager.getLocalizedString(R.string.agreement_privacyPolicyFull)
            val linkA = LanguageManager.getLocalizedString(R.string.login_userAgreement)
            val linkB = LanguageManager.getLocalizedString(R.string.login_privacyPolicy)
            val linkC = LanguageManager.getLocalizedString(R.string.agreement_minorPrivacyRules)
            val ssb = SpannableStringBuilder(description)
            // Each of the three link texts found in the description gets its own click action.
            addClickableLinks(ssb, primaryColor, linkA, DelegatingLambda(this, 0))
            addClickableLinks(ssb, primaryColor, linkB, ValueParser(this, 3))
            addClickableLinks(ssb, primaryColor, linkC, androidx.activity.SwitchLambda(this, 1))
            tvPolicyLinks.setText(ssb)
            tvPolicyLinks.setMovementMethod(LinkMovementMethod.getInstance())
            // Because the dialog is not cancelable, back presses and outside touches cannot
            // dismiss it.
            val dialog: Dialog = AlertDialog.Builder(this, R.style.DialogTheme).setView(itemView).setCancelable(false).create()
            // The agree listener receives both the consent action and the dialog.
            itemView.findViewById<TextView>(R.id.tv_agree)!!.setOnClickListener(ClickHandler(0, agreeAction, dialog))
            itemView.findViewById<TextView>(R.id.tv_disagree)!!.setOnClickListener(ResultSummary(this, 2))
            dialog.show()
            return
        }
        routeLaunch()
    }
}
