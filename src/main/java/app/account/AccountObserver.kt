package app.account

/**
 * How AccountManager tells its listeners that a user has logged in (the auth info was saved) or
 * logged out (the stored account was cleared).
 */
object AccountObserver {
    interface Listener {
        fun onLogin()

        fun onLogout()
    }
}
