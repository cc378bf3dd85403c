/*
 * Builds a non-blocking React Native view container from a deeplink URL. The URL is parsed into a
 * model, and the model's child parameters are replaced with a fixed UI configuration before the
 * container is built. Unless the caller supplies its own loading view, the container shows its
 * loading state and applies that configuration.
 */
package com.lorvodex.xhsreactnative.container

import android.app.Activity
import com.lorvodex.rn.spi.IRnView
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.xhsreactnative.entities.ReactDeeplinkParamsConfig
import host.RnBundleCallback
import app.horizon.host.RnLaunchOptions
import app.horizon.host.ViewContainerFactory
import app.render3.EvviNiaNonBlockContainer

@Service
object RNViewContainerImpl : ViewContainerFactory {

    override fun getEvviNiaContainer(
        activity: Activity,
        url: String,
        rnViewCallback: RnLaunchOptions?,
        rnBundleCallback: RnBundleCallback?,
        customLoadingView: Boolean?
    ): IRnView {
        val rnModel = ReactDeeplinkParamsConfig<ReactNonBlockContainerUIConfig>().convertUrlToModel(url)
        // Any child parameters parsed from the URL are replaced: the top-left corner is at 0,0,
        // and width and height are null.
        rnModel.childParams = ReactNonBlockContainerUIConfig(0, 0, null, null)
        val viewContainer =
            EvviNiaNonBlockContainer(activity, rnModel)
        // Both null and false count as "no custom loading view"; only true skips the loading view
        // and the config.
        if (customLoadingView != true) {
            viewContainer.showLoadingIfNeeded()
            (rnModel.childParams as ReactNonBlockContainerUIConfig?)?.let {
                viewContainer.applyConfig(it, false)
            }
        }

        return viewContainer
    }


}
