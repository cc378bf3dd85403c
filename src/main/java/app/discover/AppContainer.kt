package app.discover

import android.app.Application
import com.facebook.react.ReactPackage
import device.LocationService

/**
 * The hosts that React Native and hybrid pages reach: ReactNativeSetup fills the one instance
 * at start, and callers read it through getInstance(). A host that was not given stays null.
 */
class AppContainer {
    @JvmField
    var application: Application? = null

    @JvmField
    var loadCallback: LoadCallback? = null

    @JvmField
    var httpService: HttpServiceProvider? = null

    @JvmField
    var sessionHeaders: SessionHeaders? = null

    @JvmField
    var hybridHost: HybridHost? = null

    @JvmField
    var packages: List<@JvmWildcard ReactPackage>? = null

    @JvmField
    var networkConfig: NetworkConfig? = null

    @JvmField
    var jsiBridge: JsiBridge? = null

    @JvmField
    var extension: Any? = null

    /** Location host for the bridges; when none is given they use app.horizon.system.LocationProvider. */
    @JvmField
    var locationService: LocationService? = null

    /** Host of the permission dialog's texts; none given means the dialog lists no per-permission line. */
    @JvmField
    var packageHelper: PackageHelper? = null

    /** Host of the app's URL scheme; none given means bundles get no scheme. */
    @JvmField
    var schemeProvider: SchemeProvider? = null

    companion object {
        @JvmField
        val instanceLazy: Lazy<AppContainer> = lazy { AppContainer() }

        @JvmStatic
        fun getInstance(): AppContainer = instanceLazy.value
    }
}
