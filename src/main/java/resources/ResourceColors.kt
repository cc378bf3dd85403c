package resources

import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** The colour of this colour resource, read through the application's context. */
fun Int.fromResColor(): Int = ContextCompat.getColor(Utils.getApp(), this)
