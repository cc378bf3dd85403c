/*
 * Supplies the activity's default ViewModel creation extras, read again from the activity on every
 * invoke.
 */
package com.dorbevo.sigma.run.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
