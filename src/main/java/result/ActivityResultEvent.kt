package result

import android.content.Intent

/** One onActivityResult call, as a fragment publishes it to its subscribers. */
data class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
