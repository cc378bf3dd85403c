package resources

import android.content.Context

// This dimension resource id's size in whole pixels for the given context.
fun Int.fromResDimension(context: Context): Int = context.resources.getDimensionPixelSize(this)
