package app.config

import com.lorvodex.android.sellavel.SellaVel

/**
 * The DSL experiment switch TemplateEvaluator reads: false evaluates a template's expressions one
 * by one on the calling thread, true runs each key as its own pool task. Read once.
 */
val enableMultiThread: Boolean by lazy { SellaVel.getInstance().expProvider.boolValue(false) }
