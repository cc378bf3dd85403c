package sheet

import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Logs a bottom sheet's state changes and slides (AATextFragment's collapsing test page). */
class BottomSheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        Log.i("AATextFragment", "BottomSheet state: $newState")
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        Log.i("AATextFragment", "BottomSheet slide: $slideOffset")
    }
}
