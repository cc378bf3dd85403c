/*
 * Returns the activity's default view-model creation extras on demand, read from the activity each
 * time invoke runs.
 */
package com.dorbevo.sigma.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class HomeActivityCreationExtras(
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke() = activity.defaultViewModelCreationExtras
}
