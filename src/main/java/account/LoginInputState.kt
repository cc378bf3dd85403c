package account

/**
 * The SNS login page's input state: whether what was entered is complete, so the login button is
 * enabled and pressed (SnsLoginResultHandler 0).
 */
class LoginInputState(@JvmField val isComplete: Boolean)
