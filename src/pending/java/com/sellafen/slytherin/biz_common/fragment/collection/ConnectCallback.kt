package com.sellafen.slytherin.biz_common.fragment.collection

/** The name the call sites use for [ResultSummary]: [kind] selects the click behaviour on [target]. */
class ConnectCallback(target: Any, kind: Int) : ResultSummary(target, kind)
