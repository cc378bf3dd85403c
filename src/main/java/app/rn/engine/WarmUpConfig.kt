package app.rn.engine

import app.config5.ConfigHolder
import app.discover.AppContainer
import com.google.gson.reflect.TypeToken

object WarmUpConfig {
    /**
     * 实例销毁超时时间(毫秒)，配置项 andr_instance_destroy_timeout (秒)
     */
    val instanceDestroyTimeoutMs =
            (ConfigHolder.instance.getValueNotNullByType(
                    120,
                    "andr_instance_destroy_timeout",
                    object : TypeToken<Int>() {}.type
            ) as Int) * 1000L

    /**
     * Lancer 通道使用的Bundle名字
     */
    val lancerBundleNames = arrayListOf("lancer", "lancer-slim")

    /**
     * 需要初始化的包，未配置时为空
     */
    val preloadBundleNames = AppContainer.getInstance().hybridHost?.whiteList ?: emptyList<String>()


    val hammerAppWhitelist = arrayListOf("hammer-app")

    val hammerAppBlacklist = arrayListOf("hammer-app")

    /**
     * Bundles that may keep several business preload instances at once; none is listed, so a new
     * business preload replaces the first one.
     */
    val multiPreloadBundles = arrayListOf<String>()

    /**
     * 业务预热白名单，配置项 andr_business_warm_up_whitelist
     */
    val warmUpWhitelist =
            ConfigHolder.instance.getValueNotNullByType(
                    arrayListOf<String>(),
                    "andr_business_warm_up_whitelist",
                    object : TypeToken<ArrayList<String>>() {}.type
            ) as ArrayList<String>
}
