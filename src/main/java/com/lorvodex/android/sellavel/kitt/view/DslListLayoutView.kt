/*
 * Adds nothing to DslLinearLayoutView and keeps its inherited layout and drawing.
 */
package com.lorvodex.android.sellavel.kitt.view

import android.content.Context

class DslListLayoutView(context: Context) : DslLinearLayoutView(context)
