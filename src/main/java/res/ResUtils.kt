package res

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** Resources of the application, read through its context. */
object ResUtils {
    @JvmStatic
    fun getString(id: Int): String = Utils.getApp().getString(id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)
}
