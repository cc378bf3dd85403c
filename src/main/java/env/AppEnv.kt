package env

/**
 * The host app's environment as the RN container sees it: the host sets [envListener] to be told
 * when a container has loaded and to say its build type.
 */
class AppEnv private constructor() {
    @Volatile
    var envListener: EnvListener? = null

    interface EnvListener {
        fun onContainerLoaded()

        fun getBuildType(): String
    }

    companion object {
        private val INSTANCE = AppEnv()

        @JvmStatic
        fun getInstance(): AppEnv = INSTANCE
    }
}
