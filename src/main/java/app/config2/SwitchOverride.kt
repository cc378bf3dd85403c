package app.config2

/**
 * A switch that turns every DSL experiment switch on, whatever the experiment provider says (for
 * debugging a card locally). Off unless set.
 */
object SwitchOverride {
    @Volatile
    @JvmStatic
    var forceEnabled: Boolean = false
}
