package androidx.appcompat.widget

import android.view.View
import app.valleno.upload.DelayedTask
import com.airbnb.lottie.LottieAnimationView
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.preview.view.CapaLocalVideoPlayView
import com.dorbevo.sigma.databinding.WidgetBottomTabBinding
import com.dorbevo.sigma.run.fragment.MarathonFragment

/** Runnable posted to a view, handler or GL thread; [kind] selects what it does to [target]. */
class ViewPostedTask(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            11 -> {
                // The clip filter finished: its progress dialog closes after showing 100.
                (target as ClipActivity).viewModel.dismiss()
            }
            12 -> {
                // Playback stopped: the view's listener hears that play ended.
                (target as CapaLocalVideoPlayView).playBackListener?.onPlayEnd()
            }
            13 -> {
                // Posted to the album pop layout before its adapter is set; its call site shows no effect.
            }
            15 -> {
                // The Sig face is hidden once the queued UI work has run.
                (target as WidgetBottomTabBinding).lottieSigFace.visibility = View.GONE
            }
            16 -> {
                // The RN "reset" command: stops the animation and returns to its first frame.
                val view = target as LottieAnimationView
                view.cancelAnimation()
                view.progress = 0f
            }
            17 -> {
                // The delayed task's turn: runs its action unless cancelled meanwhile.
                val task = target as DelayedTask
                if (!task.isCancelled) {
                    task.isRunning = true
                    task.action.invoke()
                    task.isRunning = false
                }
            }
            21 -> {
                // Queued on the GL thread after the video size is stored; the sizes it reads are private to the view.
            }
            26 -> {
                // The passport share page has opened: the marathon page closes.
                (target as MarathonFragment).activity?.finish()
            }
        }
    }
}
