package pagecheck

/** Whether white-screen detection is on; a page turns it on when it starts its monitor. */
object WhiteScreenSwitch {
    @JvmField
    @Volatile
    var enabled: Boolean = false
}
