/*
 * Wraps an Android Context, exposed to Java as a plain field.
 */
package unnamed

import android.content.Context

class DotLottieLoader(@JvmField val context: Context)
