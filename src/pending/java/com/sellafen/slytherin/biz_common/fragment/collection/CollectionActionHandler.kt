package com.sellafen.slytherin.biz_common.fragment.collection

/** The name the call sites use for [IndexedCallback]: [index] selects the behaviour on [receiver]. */
class CollectionActionHandler(receiver: Any?, index: Int) : IndexedCallback(receiver, index)
