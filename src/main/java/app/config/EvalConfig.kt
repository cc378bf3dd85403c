package app.config

import com.lorvodex.android.sellavel.SellaVel

/**
 * The DSL experiment switch TemplateEvaluator reads: true evaluates a template's expressions one
 * by one on the calling thread, false runs each key as its own pool task. Read once.
 */
val enableMultiThread: Boolean by lazy { SellaVel.getInstance().expProvider.boolValue(false) }
