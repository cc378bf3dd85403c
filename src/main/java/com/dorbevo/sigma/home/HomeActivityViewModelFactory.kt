/*
 * Yields the activity's default ViewModelProvider factory on demand, read from the activity each
 * time invoke runs.
 */
package com.dorbevo.sigma.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider.Factory
import kotlin.jvm.functions.Function0

class HomeActivityViewModelFactory(
    private val activity: ComponentActivity
) : Function0<Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
