package com.sellafen.slytherin.biz_common.base.activity

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar

/**
 * A page drawn under a transparent status bar with dark status-bar text. Page reporting is off
 * (empty page name) unless a subclass names its page.
 */
abstract class StatusBarActivity : BaseActivity() {

    override fun getPageId(): String = ""

    override fun getPageName(): String = ""

    override fun getPageIndex(): Int = 0

    /** The intent extra that carries a shared link's code; empty when the page takes none. */
    open fun getShareCodeKey(): String = ""

    /** The request code the page opens its follow-up screen with; 0 when it opens none. */
    open fun getRequestCode(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
    }
}
