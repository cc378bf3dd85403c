package app.race

import android.net.Uri
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The photo the user picks or shoots for a marathon bridge call. The bridge opens the picker or
 * camera and waits on [selectedUri] with first(), so each Uri emitted while it waits drives one
 * upload; a Uri emitted while nobody waits is dropped.
 */
object MarathonMediaResult {
    val selectedUri = MutableSharedFlow<Uri>(extraBufferCapacity = 1)
}
