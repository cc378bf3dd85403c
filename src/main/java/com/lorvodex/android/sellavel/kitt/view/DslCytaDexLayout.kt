/*
 * Adds nothing to DslLayoutView and inherits all of its measuring, layout and drawing.
 */
package com.lorvodex.android.sellavel.kitt.view

import android.content.Context

class DslCytaDexLayout(context: Context) : DslLayoutView(context)
