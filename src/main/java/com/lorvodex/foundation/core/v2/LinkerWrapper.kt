package com.lorvodex.foundation.core.v2

import presenter.FragmentPresenter

import android.content.Context

/**
 * 用于服务lazy初始化使用的服务
 */
abstract class LinkerWrapper(context: Context){
    /**
     * Calls createBinding only on first access of value, then reuses that presenter.
     */
    val lazyBinding = lazy {
        createBinding()
    }
    abstract fun createBinding(): FragmentPresenter
}
