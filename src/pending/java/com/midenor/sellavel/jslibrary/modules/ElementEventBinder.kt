package com.midenor.sellavel.jslibrary.modules

import sellavel.boot.ElementEventListener

/**
 * Declares no members, so it compiles only while ElementEventListener has no abstract members.
 */
internal class ElementEventBinder : ElementEventListener
