/*
 * ViewModel that hands the ShareHelper object to its owner as store.
 */
package com.sellafen.slytherin.share.viewmodel

import androidx.lifecycle.ViewModel
import share.ShareHelper

class ShareViewModel:ViewModel() {
    /**
     * The shared helper object.
     */
    val store = ShareHelper
}
