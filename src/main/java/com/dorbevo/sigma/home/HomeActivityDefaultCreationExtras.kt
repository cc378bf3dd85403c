/*
 * Hands back the activity's default view-model creation extras when invoked, fetching them from
 * the activity anew on every call.
 */
package com.dorbevo.sigma.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class HomeActivityDefaultCreationExtras(
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke() = activity.defaultViewModelCreationExtras
}
