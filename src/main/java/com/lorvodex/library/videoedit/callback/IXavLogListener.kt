package com.lorvodex.library.videoedit.callback

/**
 * Listener that REGlobalConfig and RERunTime hand to the native engine for its log lines; no project code calls it back.
 */
interface IXavLogListener
