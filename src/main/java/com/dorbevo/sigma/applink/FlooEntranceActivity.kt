/*
 * Routes an incoming link intent to its in-app destination, but only after the user has agreed to
 * the privacy terms. handleIntent reads the stored agreement flag first. If the flag is missing,
 * it opens EntryActivity in gate-only mode once and stops there. Otherwise it sends the tracking
 * events, works out the isUntrusted flag from the referrer, and routes the link in this order: a
 * floo_link parameter, then an http(s) deeplink parameter, then a login gate, then the URI itself.
 * waitingForPrivacy is saved with the instance state, and entranceHandled allows one handling per
 * intent until onNewIntent resets it.
 */
package com.dorbevo.sigma.applink

import app.deeplink.ActivityResultHandler
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.account3.AccountManager
import app.deeplink.DeeplinkProcessor
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.router2.FlooRouter
import app.router2.PendingCallbacks
import app.storage.KeyValueStore
import com.dorbevo.sigma.EntryActivity
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class FlooEntranceActivity : FragmentActivity() {

    /**
     * This is a public field, so code outside this class can read or change it; it is true while
     * the privacy gate is open.
     */
    @JvmField
    var waitingForPrivacy = false

    /**
     * The launcher is registered as a property initializer because registration has to happen
     * before the activity starts; each result is handed to ActivityResultHandler with request code
     * 0.
     */
    private val privacyGateLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            ActivityResultHandler(this, 0).onActivityResult(it)
        }

    private var entranceHandled = false

    fun handleIntent(intent: Intent?) {
        // If the agreement value was never stored, it reads as false, so the gate is shown.
        if (!KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false)) {
            // After a recreation that restored the flag as true, this check keeps onCreate from
            // launching a second gate.
            if (!waitingForPrivacy) {
                waitingForPrivacy = true
                val privacyIntent = Intent(this, EntryActivity::class.java)
                    .putExtra("extra_privacy_gate_only", true)
                privacyGateLauncher.launch(privacyIntent)
            }
            return
        }

        // The URI comes from the parameter, while the extras are read from this.intent;
        // onNewIntent calls setIntent first, so both refer to the same intent.
        val uri = intent?.data
        if (uri == null) {
            AppLog.logInfo("FlooEntranceActivity", "uri is null, return")
            finish()
            return
        }

        // A second call for the same intent returns here without tracking or routing it again.
        if (!entranceHandled) {
            entranceHandled = true
        } else {
            return
        }

        // A tracking failure is only logged, and routing still goes ahead.
        try {
            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                eventId = 90379
                pageName = "floo_entrance_page"
                source = "app_floo_router"
                putExtra("url", uri.toString())
            })
            // The second event fires only when the URL contains that substring anywhere.
            if (uri.toString().contains("run-game-prize-lottery")) {
                TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                    eventId = 97245
                    pageName = "school_pk_lottery_promotion"
                    source = "school_pk_lottery_promotion_push"
                    eventType = EventType.CLICK
                })
            }
        } catch (e: Exception) {
            AppLog.logError("FlooEntranceActivity", "track floo entrance page failed", e)
        }

        val referrer = referrer
        val isUntrusted = referrer == null ||
                referrer.scheme != "android-app" ||
                referrer.host != packageName ||
                this.intent.hasExtra(Intent.EXTRA_REFERRER) ||
                this.intent.hasExtra(Intent.EXTRA_REFERRER_NAME)
        AppLog.logInfo("FlooEntranceActivity", "deeplink source untrusted=$isUntrusted referrer=$referrer")

        // The floo_link parameter is checked before the scheme, so it wins even for http(s) links,
        // and the original extras are forwarded.
        uri.getQueryParameter("floo_link")?.let { floorLink ->
            FlooRouter.build(floorLink)
                .withBundle(this.intent.extras)
                .withBoolean("extra_deeplink_untrusted", isUntrusted)
                .navigate(false)
            finish()
            return
        }

        // For an http(s) link with no floo_link parameter, only the deeplink parameter is routed,
        // and no extras are forwarded.
        if (uri.scheme == "http" || uri.scheme == "https") {
            val link = uri.getQueryParameter("deeplink")
            if (link == null) {
                AppLog.logInfo("FlooEntranceActivity", "deeplink param is null, return")
                finish()
                return
            }
            FlooRouter.build(link)
                .withBoolean("extra_deeplink_untrusted", isUntrusted)
                .navigate(false)
            finish()
            return
        }

        // If the user is not logged in, the login entry opens with a DeeplinkProcessor as its
        // callback, which carries the URI and the flag. This branch does not finish the activity.
        if (AccountManager.isLoggedIn().not()) {
            val builder =
                FlooRouter.build("sigma://login_entry")
                    .withFlags()
            val callback = DeeplinkProcessor(uri, this, isUntrusted)
            FlooRouter.jumpToLink(this, builder.mRequest, callback, ignoreAppForeground = true)
            return
        }

        FlooRouter.build(uri)
            .withBundle(this.intent.extras)
            .withBoolean("extra_deeplink_untrusted", isUntrusted)
            .navigate(PendingCallbacks.dispatching)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        waitingForPrivacy = savedInstanceState?.getBoolean("state_waiting_for_privacy", false) ?: false
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Clearing this flag lets the new intent be handled. While the gate is pending, the intent
        // is only stored through setIntent.
        entranceHandled = false
        if (!waitingForPrivacy) {
            handleIntent(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("state_waiting_for_privacy", waitingForPrivacy)
        super.onSaveInstanceState(outState)
    }
}
