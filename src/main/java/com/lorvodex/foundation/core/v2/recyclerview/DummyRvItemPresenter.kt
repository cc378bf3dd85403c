/*
 * Adds no members; a concrete RvItemPresenter usable for any T.
 */
package com.lorvodex.foundation.core.v2.recyclerview

class DummyRvItemPresenter<T> : RvItemPresenter<T>()
