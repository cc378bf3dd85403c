/*
 * Wraps an activity as a function that returns its default view-model creation extras when
 * invoked.
 */
package com.dorbevo.sigma.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProviderGetter(private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
