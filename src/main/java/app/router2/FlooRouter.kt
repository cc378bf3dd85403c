package app.router2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.router.view.RNLoadErrorView
import com.hjq.toast.Toaster
import com.lorvodex.rn.spi.IRnView
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.XYUtilsCenter
import app.horizon.host.RnLaunchOptions
import app.horizon.host.ViewContainerFactory
import app.log.AppLog
import com.therouter.router.Navigator
import app.permission2.JoinAccumulator
import app.utils.CheckedMath
import app.resources.LanguageManager
import app.tracking.TrackerFactory
import app.tracking.TrackEvent2
import java.net.URLDecoder

object FlooRouter {
    /**
     * Returns EmptyRouteBuilder for null, blank or unparsable input; the try also covers
     * RouteBuilder's constructor, so a Navigator that rejects the parsed URI ends the same way
     * instead of throwing.
     */
    @JvmStatic
    fun build(url: String?): RouteBuilder {
        if (url == null || url.isBlank()) {
            AppLog.logError("FlooRouter", "FlooRouter.build() called with empty url, return EmptyBuilder to prevent crash")
            return EmptyRouteBuilder()
        }
        return try {
            val uri = Uri.parse(url)
            RouteBuilder(uri)
        } catch (e: Exception) {
            AppLog.logError("FlooRouter", "FlooRouter.build() failed to parse url: $url", e)
            EmptyRouteBuilder()
        }
    }
    /**
     * Unlike the String overload, only null or blank input is handled here; an exception from
     * RouteBuilder's constructor is logged there and rethrown to the caller.
     */
    @JvmStatic
    fun build(uri: Uri?): RouteBuilder {
        if (uri == null || uri.toString().isBlank()) {
            AppLog.logError("FlooRouter", "FlooRouter.build() called with empty uri, return EmptyBuilder to prevent crash")
            return EmptyRouteBuilder()
        }
        return RouteBuilder(uri)
    }


    /**
     * Every RouteBuilder.navigate path ends here. req.url may be rewritten before routing, and
     * depending on foreground state the route runs now, is posted to a handler, or is queued;
     * ignoreAppForeground forces the immediate path.
     */
    fun jumpToLink(
        ctx: Context? = CheckedMath.appContext,
        req: Navigator,
        listener: JoinAccumulator? = null,
        ignoreAppForeground: Boolean = false,
    ) {
        val link = req.url
        val extra = req.extras
        AppLog.logInfo("FlooRouter", "jumpToLink with url=$link extra=$extra")
        // A null url sends the user home and returns without touching listener.
        var uri: Uri? = if (link != null) Uri.parse(link) else null
        if (uri == null) {
            AppLog.logInfo("FlooRouter", "uri null, fallback home")
            Navigator("sigma://home").navigation()
            return
        }
        // Plain case-sensitive prefix test that is false for a null receiver.
        fun CharSequence?.startsWithNeedle(needle: String) = this?.startsWith(needle, ignoreCase = false) == true
        if (link.startsWithNeedle("sigma://rn")) {
            val bb = uri.buildUpon()
            val existing = uri.queryParameterNames
            extra.keySet().forEach { k ->
                if (k in RESERVED_KEYS) return@forEach
                if (existing.contains(k)) return@forEach
                val v = extra.get(k)
                // Only text, char, boolean and numeric extras are converted; anything else yields
                // null and stays out of the query.
                val s = when (v) {
                    is CharSequence -> v.toString()
                    is Char -> v.toString()
                    is Boolean -> v.toString()
                    is Number -> v.toString()
                    else -> null
                } ?: return@forEach
                bb.appendQueryParameter(k, s)
            }
            // Only req.url is replaced; the local uri still holds the unwrapped link, which the
            // checks below read.
            req.url = Uri.parse("sigma://rn")
                .buildUpon()
                .appendQueryParameter("link", bb.build().toString())
                .build()
                .toString()
        }
        if (!uri.toString().startsWithNeedle("sigma://rn")) {
            try {
                val uriString = uri.toString()
                if (uriString.contains("%")) {
                    val decoded = URLDecoder.decode(uriString, "UTF-8")
                    AppLog.logDebug("FlooRouter", "URI decoded: $uriString -> $decoded")
                    uri = Uri.parse(decoded)
                }
            } catch (e: Exception) {
                AppLog.logError("FlooRouter", "Failed to decode URI: $uri", e)
            }
        }
        // Example: sigma, http, https and any scheme that starts with http continue; a uri with
        // scheme mailto returns here without routing or notifying listener.
        val scheme = uri.scheme ?: null
        // A missing scheme is still routed; only foreign schemes are dropped.
        if (scheme != "sigma" && scheme != null && !scheme.startsWithNeedle("http")) {
            AppLog.logInfo("FlooRouter", "not sigma scheme ($scheme), ignore & finish")
            return
        }
        // Catches failures thrown while routing now or while setting up the deferred route and
        // home navigation; an exception raised later inside the deferred lambda is not caught
        // here.
        try {
            if (ignoreAppForeground || XYUtilsCenter.isAppForeground()) {
                routeUrl(ctx, req, listener)
            } else {
                AppLog.logInfo("FlooRouter", "app NOT foreground, wait home ready then route -> $uri")
                // Run the real route once home is ready, otherwise queue it until then.
                val pendingRoute: () -> Unit = { routeUrl(ctx, req, listener) }
                // When ready is already set, the route is posted to PendingCallbacks.mainHandler
                // rather than run inline; otherwise it is added to pendingTasks, which this file
                // only ever adds to.
                if (PendingCallbacks.ready) {
                    PendingCallbacks.mainHandler.post { pendingRoute() }
                } else {
                    PendingCallbacks.pendingTasks.add(pendingRoute)
                }

                val homeRequest = Navigator("sigma://home")
                if (uri.toString().startsWithNeedle("sigma://home")) {
                    uri.getQueryParameter("tabbar")?.let { tab ->
                        if (tab.isNotEmpty()) {
                            homeRequest.extras.putString("tabbar", tab)
                        }
                    }
                }
                homeRequest.navigation()
                return
            }
        } catch (e: Exception) {
            AppLog.logError("FlooRouter", "route error, fallback home", e)
            Navigator("sigma://home").navigation()
            Toaster.show(LanguageManager.getLocalizedString(R.string.common_featureNotSupported))
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent2.EventBuilder()
            event.eventId = 88995
            event.put("error_msg", e.message ?: "unknown")
            event.put("url", req.url ?: "null")
            tracker.track(event)
            return
        }
    }

    /**
     * Performs the actual navigation from req.url, and a null url does nothing. Without a caller
     * listener, a default one logs the unmatched URL and shows a toast; whichever listener applies
     * is passed to both branches.
     */
    fun routeUrl(
        ctx: Context?,
        req: Navigator,
        listener: JoinAccumulator?,
    ) {
        val link = req.url ?: return
        val defaultListener = listener ?: object : JoinAccumulator() {
            override fun onResult(request: Navigator) {
                AppLog.logError("FlooRouter", "路由未匹配: ${request.url}，没有页面声明该 URL")
                Toaster.show("请升级到最新版本后使用")
            }
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            val webRequest = Navigator(
                Uri.parse("sigma://web")
                    .buildUpon()
                    .appendQueryParameter("PARAMS_WEB_URL", link)
                    .build().toString(),
            )
            webRequest.extras.putBundle("therouter_bundle", req.extras)
            webRequest.navigation(ctx, null, -1008600, defaultListener)
        } else {
            // Other links route through req itself, with its data set to the parsed url.
            req.setData(Uri.parse(link))
            req.navigation(ctx, null, -1008600, defaultListener)
        }
    }

    /**
     * Returns null when no ViewContainerFactory service is found or the factory gives no
     * container; otherwise the container gets an RNLoadErrorView in RELOAD mode whose action
     * listener wraps that same container.
     */
    fun createRnView(activity: FragmentActivity, link: String): IRnView? {
        fun buildRnView(
            link: String,
            activity: FragmentActivity,
            config: RnLaunchOptions? = null,
            isEmbed: Boolean = false,
        ): IRnView? {
            // The single call below passes only link and activity, so config stays null and
            // isEmbed false.
            return ServiceLoader.with(ViewContainerFactory::class.java).service?.let { evviNiaContainerFactory ->
                evviNiaContainerFactory.getEvviNiaContainer(activity, link, config, null, isEmbed)?.apply {
                    val container = this
                    val loadErrView = RNLoadErrorView(activity).apply {
                        setMode(RNLoadErrorView.ViewMode.RELOAD)
                        setActionListener(ViewRetryListener(container))
                    }
                    this.setErrorView(loadErrView)
                }
            }
        }
        return buildRnView(link, activity)
    }

    // Extras that are never copied into the query of an RN link.
    val RESERVED_KEYS = setOf(
        "extra_deeplink_untrusted",
        "rn_raw_uri",
        "request_code",
        "therouter_intent_flags",
        "therouter_intent_animation_in",
        "therouter_intent_animation_out",
    )

    /**
     * Holds one Navigator built from mTarget and changes its extras through the with* methods,
     * most of which return this for chaining; withOptions and withDouble return nothing, so they
     * end a chain. Several keys written here, the intent flags and animation keys, are in
     * RESERVED_KEYS and so never reach RN link queries.
     */
    open class RouteBuilder(val mTarget: Uri?) {
        val mRequest: Navigator

        // Navigator construction errors are logged with the target and rethrown, so a RouteBuilder
        // never exists without mRequest.
        init {
            try {
                mRequest = Navigator(mTarget.toString())
            } catch (e: Exception) {
                AppLog.logError("FlooRouter", "TheRouter.build() failed with uri: $mTarget", e)
                throw e
            }
        }

        // Passes ignoreAppForeground as false, so a background app defers the route.
        open fun navigate(
            context: Context? = CheckedMath.appContext,
            listener: JoinAccumulator? = null,
        ) {
            jumpToLink(context,mRequest,listener)
        }

        // join is passed as ignoreAppForeground, so true routes at once even in the background;
        // the application context from CheckedMath is used.
        open fun navigate(join: Boolean = false) {
            jumpToLink(CheckedMath.appContext,mRequest,null,join)
        }

        // A null activity is logged and dropped, and listener is not called.
        open fun navigate(
            activity: Activity?,
            listener: JoinAccumulator?,
        ) {
            if (activity == null) {
                AppLog.logError("FlooRouter", "activity null, ignore")
                return
            }
            jumpToLink(activity,mRequest,listener)
        }

        // ORs CLEAR_TOP into the flags already stored, or into 0 when none are. Order matters with
        // withFlags, which overwrites: addFlags then withFlags leaves only NEW_TASK|CLEAR_TASK,
        // while withFlags then addFlags keeps all three.
        open fun addFlags(): RouteBuilder {
            val old = mRequest.extras.getInt("therouter_intent_flags", 0)
            mRequest.extras.putInt("therouter_intent_flags", old or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return this
        }
        // Takes value before key, the reverse of the other with* methods.
        open fun  withInt(value: Int, key: String?):RouteBuilder {
            mRequest.extras.putInt(key, value)
            return this
        }
        open fun withOptions(options: Bundle?) {
            mRequest.withOptionsCompat(options)
        }
        open fun withData(uri: Uri):RouteBuilder {
            mRequest.setData(uri)
            return this
        }
        open fun withString(key: String?, value: String?):RouteBuilder {
            mRequest.extras.putString(key, value)
            return this
        }
        open fun withBoolean(key: String?, value: Boolean):RouteBuilder {
            mRequest.extras.putBoolean(key, value)
            return this
        }
        open fun withDouble(key: String?, value: Double) {
            mRequest.extras.putDouble(key, value)
        }

        open fun withOutAnimation():RouteBuilder {
            mRequest.extras.putInt("therouter_intent_animation_out", -1)
            return this
        }

        open fun withInAnimation():RouteBuilder {
            mRequest.extras.putInt("therouter_intent_animation_in", 0)
            return this
        }

        open fun withFlags():RouteBuilder {
            mRequest.extras.putInt("therouter_intent_flags", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return this
        }

        // Always stores the value under the fixed key fragmentId.
        open fun withLong(routerRequestCode: Long): RouteBuilder {
            mRequest.extras.putLong("fragmentId", routerRequestCode)
            return this
        }


        open fun withParcelable(key: String?, value: Parcelable?):RouteBuilder {
            mRequest.extras.putParcelable(key, value)
            return this
        }

        // Uses the same therouter_bundle key that routeUrl fills when it wraps an http link,
        // replacing any bundle stored there before.
        open fun withBundle(bundle: Bundle?):RouteBuilder {
            mRequest.extras.putBundle("therouter_bundle", bundle)
            return this
        }
    }

    /**
     * 空的 RouteBuilder，用于防止传入空字符串时崩溃
     * 所有导航操作都会被忽略
     */
    class EmptyRouteBuilder : RouteBuilder(Uri.parse("sigma://empty")) {
        init {
            AppLog.logWarn("FlooRouter", "EmptyBuilder created, all navigation operations will be ignored")
        }

        override fun navigate(context: Context?, listener: JoinAccumulator?) {
            AppLog.logWarn("FlooRouter", "EmptyBuilder.navigation() called but ignored due to empty URL")
        }

        override fun navigate(join: Boolean) {
            AppLog.logWarn("FlooRouter", "EmptyBuilder.navigation() called but ignored due to empty URL")
        }

        override fun navigate(activity: Activity?, listener: JoinAccumulator?) {
            AppLog.logWarn("FlooRouter", "EmptyBuilder.navigation() called but ignored due to empty URL")
        }

        override fun addFlags(): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.addFlags() ignored")
            return this
        }

        override fun withInt(value: Int, key: String?): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withInt() ignored")
            return this
        }

        override fun withOptions(options: Bundle?) {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withOptionsCompat() ignored")
        }

        override fun withData(uri: Uri): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.setData() ignored")
            return this
        }

        override fun withString(key: String?, value: String?): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withString() ignored")
            return this
        }

        override fun withBoolean(key: String?, value: Boolean): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withBoolean() ignored")
            return this
        }

        override fun withDouble(key: String?, value: Double) {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withDouble() ignored")
        }

        override fun withOutAnimation(): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withOutAnimation() ignored")
            return this
        }

        override fun withInAnimation(): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withInAnimation() ignored")
            return this
        }

        override fun withFlags(): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withFlags() ignored")
            return this
        }

        override fun withLong(routerRequestCode: Long): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withLong() ignored")
            return this
        }

        override fun withParcelable(key: String?, value: Parcelable?): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withParcelable() ignored")
            return this
        }

        override fun withBundle(bundle: Bundle?): RouteBuilder {
            AppLog.logDebug("FlooRouter", "EmptyBuilder.withBundle() ignored")
            return this
        }
    }

}
