/*
 * Shows a single fragment, supplied at construction, inside a fixed container layout. onCreate
 * sets that layout and runs the viewCreated hook first. It commits the fragment only on a fresh
 * start, not on a restore. The class uses the same locale context wrapping and font scale pinning
 * as BaseActivity, but here both overrides stay open to subclasses. It sends no page tracking of
 * its own.
 */
package com.sellafen.slytherin.biz_common.base.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sellafen.slytherin.biz_common.R
import app.locale.LanguageHelper
import app.log.AppLog

/**
 * Hosts [fragment] in the activity's container, passing the intent extras as its arguments.
 */
abstract class BaseContainersActivity(val fragment: Fragment) : FragmentActivity() {

    /**
     * Called after the content view is set and before the fragment is added, so a subclass can set
     * up views from the layout here. The default does nothing.
     */
    open fun viewCreated(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_containers)
        viewCreated(savedInstanceState)
        // On a restore the fragment manager brings back the earlier fragment. Replacing it here
        // would swap in this instance and lose that fragment's restored state.
        if (savedInstanceState == null) {
            fragment.arguments = intent.extras
            val tx = supportFragmentManager.beginTransaction()
            tx.replace(R.id.container, fragment)
            // Does not throw if state was already saved, but the transaction may then be lost.
            tx.commitAllowingStateLoss()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        try {
            context = LanguageHelper.createLocalizedContext(newBase)
        } catch (e: Throwable) {
            AppLog.logError("LanguageHelper", "wrapperActivityBaseContext throwable:$e")
        }
        super.attachBaseContext(context)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Pins text to a font scale of 1.0, ignoring the system font size, and updates the shared
        // Resources in place.
        if (resources.configuration.fontScale != 1.0f) {
            val newConfig: Configuration = Configuration(resources.configuration)
            newConfig.fontScale = 1.0f
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }
}
