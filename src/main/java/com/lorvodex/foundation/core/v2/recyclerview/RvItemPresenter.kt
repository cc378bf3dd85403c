/*
 * Declares no members beyond Presenter; T is left to subclasses.
 */
package com.lorvodex.foundation.core.v2.recyclerview

import com.lorvodex.foundation.core.v2.Presenter

abstract class RvItemPresenter<T> : Presenter()
