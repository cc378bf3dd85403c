package app.mibeto.params

/**
 * Used when the bind params JSON has no "config" object.
 */
object BindNoConfigLog : Function0<String> {
  override fun invoke(): String = "No config found in params"
}
