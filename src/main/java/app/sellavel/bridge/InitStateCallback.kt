package app.sellavel.bridge

/** A JS engine's init state listener: (isReady, code, msg, engineType), engine type 0 V8 and 1 QuickJS. */
typealias InitStateCallback = (Boolean, Int, String?, Int) -> Unit
