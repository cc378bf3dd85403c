/*
 * Holds one WebViewServiceHolder instance that lives as long as this ViewModel.
 */
package com.sellafen.slytherin.biz_common.webivew.viewmodel

import androidx.lifecycle.ViewModel
import app.webview.WebViewServiceHolder

class WebViewModel : ViewModel() {
    val repository = WebViewServiceHolder()
}
