/*
 * Shows a full-screen letter animation played by Lottie from remote URLs, first an opening
 * animation and then a reading one. Both compositions are requested in onCreate, and the opening
 * one plays once the view exists. A read button appears after two seconds and swaps in the reading
 * animation when tapped. A tap anywhere on the root dismisses.
 */
package com.dorbevo.sigma.run.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieCompositionFactory
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogMailLayoutBinding
import dialog.LetterAnimationErrorListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LetterDialogFragment:DialogFragment(R.layout.dialog_mail_layout) {
    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    lateinit var binding : DialogMailLayoutBinding

    companion object{
        const val defaultIndex = 0
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The application context keeps these loads from holding the activity, and the returned
        // tasks are discarded, so these calls only start the fetches early.
        val context = requireContext().applicationContext
        LottieCompositionFactory.fromUrl(context,"https://media.example/platform-file/letter-open")
        LottieCompositionFactory.fromUrl(context,"https://media.example/platform-file/letter-read")


    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_mail_layout, container, false)
        binding = DialogMailLayoutBinding.bind(view)

        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).transparentBar().init()

        val windowSize = resources.displayMetrics.widthPixels
        val cardLayoutParam = binding.lottieView.layoutParams
        val windowsHeight = windowSize
        // The height copies the screen width, so the animation area is square; for example,
        // widthPixels 1080 gives a height of 1080.
        cardLayoutParam.height = windowsHeight
        binding.lottieView.layoutParams = cardLayoutParam
        binding.root.setOnClickListener {
            dismiss()
        }
        // The listener is set before the first load, so a failed fetch of either animation reaches
        // it.
        binding.lottieView.setFailureListener(LetterAnimationErrorListener())
        binding.lottieView.setAnimationFromUrl("https://media.example/platform-file/letter-open")
        // Bound to the view lifecycle, so destroying the view within the two seconds cancels the
        // delay before the binding is touched.
        viewLifecycleOwner.lifecycleScope.launch {
            //延迟两秒出现读信
            delay(2000)
            binding.emilToReadBtn.visibility = View.VISIBLE
        }
        binding.emilToReadBtn.setOnClickListener {
            //读信
            val url : String = "https://media.example/platform-file/letter-read"
            binding.lottieView.setAnimationFromUrl(url)
            binding.emilToReadBtn.visibility = View.GONE
        }

    }
}
