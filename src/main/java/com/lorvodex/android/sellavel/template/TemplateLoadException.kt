/*
 * Unchecked exception that carries an optional Templates value as error and has no message.
 */
package com.lorvodex.android.sellavel.template

import app.template.Templates

class TemplateLoadException(error: Templates?) : RuntimeException() {

    val error: Templates? = error
}
