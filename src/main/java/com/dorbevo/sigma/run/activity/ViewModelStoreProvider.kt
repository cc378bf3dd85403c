/*
 * Supplies the activity's ViewModelStore, read from the activity again on each invoke.
 */
package com.dorbevo.sigma.run.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
