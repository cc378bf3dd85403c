/*
 * Back callback that is created disabled, and whose handler does nothing even when enabled.
 */
package com.dorbevo.sigma.run.activity

import androidx.activity.OnBackPressedCallback

class StartRunBackPressedCallback : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
    }
}
