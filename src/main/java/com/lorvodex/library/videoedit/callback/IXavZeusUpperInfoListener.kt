package com.lorvodex.library.videoedit.callback

/**
 * Listener that XavEditFilter.zeusSetUpperInfoListener hands to the native zeus renderer; no
 * project code calls it back.
 */
interface IXavZeusUpperInfoListener
