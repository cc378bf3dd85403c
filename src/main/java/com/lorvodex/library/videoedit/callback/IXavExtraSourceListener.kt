package com.lorvodex.library.videoedit.callback

/**
 * Listener that REPlayer and RECompiler hand to the native engine for extra sources; no project code calls it back.
 */
interface IXavExtraSourceListener
