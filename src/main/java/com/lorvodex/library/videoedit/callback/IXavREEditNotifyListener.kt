package com.lorvodex.library.videoedit.callback

/**
 * Listener that REPlayer and RECompiler hand to the native engine for edit notifications; no project code calls it back.
 */
interface IXavREEditNotifyListener
