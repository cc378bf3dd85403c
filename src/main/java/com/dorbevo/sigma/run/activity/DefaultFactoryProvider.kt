/*
 * Supplies the activity's default ViewModel factory through a no-argument function, fetched again
 * on every invoke.
 */
package com.dorbevo.sigma.run.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
