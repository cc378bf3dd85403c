package app.mibeto.params

/**
 * Message supplier for DslErrorTask when bind receives a null root view.
 */
object BindRootViewNullLog : Function0<String> {
  override fun invoke(): String = "rootView is null"
}
