/*
 * Wraps an activity as a function that returns its ViewModelStore each time it is invoked.
 */
package com.dorbevo.sigma.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreFetcher(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
