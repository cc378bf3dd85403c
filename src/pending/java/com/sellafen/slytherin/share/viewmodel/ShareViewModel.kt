package com.sellafen.slytherin.share.viewmodel

import androidx.lifecycle.ViewModel
import share.ShareHelper

class ShareViewModel:ViewModel() {
    /**
     * The helper lives as long as this ViewModel, across configuration changes.
     */
    val store = ShareHelper()
}
