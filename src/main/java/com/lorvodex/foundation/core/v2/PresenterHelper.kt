package com.lorvodex.foundation.core.v2

/**
 * Built lazily by its Presenter (helperLazy) with the fully constructed Presenter it serves.
 */
class PresenterHelper(val presenter: Presenter)
