// Stands in for dotLottie's native player (dlplayer, a ThorVG renderer; dotLottie is not served).
// A load on this host reports an error, so no view ever gets a player; one made anyway keeps the
// config it is given, and each drawing call answers false, as the native player does when it
// has nothing loaded.
package com.dotlottie.dlplayer

/** The player's settings; only the play mode is read and written by the app. */
class Config(var mode: Mode = Mode.FORWARD)

/** Which links an animation may open: only after a user interaction, and only those whitelisted. */
data class OpenUrlPolicy(val requireUserInteraction: Boolean, val whitelist: List<String>)

/** Links need a user interaction and any URL is allowed, the library's default. */
fun createDefaultOpenUrlPolicy(): OpenUrlPolicy = OpenUrlPolicy(true, listOf("*"))

class DotLottiePlayer(private var config: Config) {
    fun config(): Config = config

    fun setConfig(config: Config) {
        this.config = config
    }

    fun setFrame(no: Float): Boolean = false

    fun setSlots(slots: String): Boolean = false

    fun setThemeData(themeData: String): Boolean = false

    fun loadStateMachine(stateMachineId: String): Boolean = false

    /** Posts [event] to the loaded state machine; with no native player none is loaded, so it is refused (1). */
    fun stateMachinePostEvent(event: Event): Int = 1
}
