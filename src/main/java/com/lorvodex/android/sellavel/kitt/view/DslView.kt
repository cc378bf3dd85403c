/*
 * A plain Android View with no added state or behavior.
 */
package com.lorvodex.android.sellavel.kitt.view

import android.content.Context
import android.view.View

class DslView(context: Context) : View(context)
