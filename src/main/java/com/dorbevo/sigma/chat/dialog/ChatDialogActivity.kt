/*
 * Activity that hosts ChatFragment as a full-screen dialog. It reads ChatPageArgs from the intent
 * and forces chatPageType to 1. It launches the fragment only on first creation and finishes when
 * the launch callback fires, when a ChatFullScreenDialogFragment is destroyed, or when launching
 * throws. On API levels below 34, finish also turns off the exit transition.
 */
package com.dorbevo.sigma.chat.dialog

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import com.dorbevo.sigma.chat.page.ChatFragment
import app.log.AppLog

/**
 * Standalone Activity for displaying ChatFragment as a full-screen dialog.
 */
class ChatDialogActivity : AppCompatActivity() {

    private companion object {
        private const val DEBUG_TAG = "Sig-Dlg-Activity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val androidSdkInt = Build.VERSION.SDK_INT
        // On SDK 30+ the window is set not to resize for the keyboard, before super.onCreate.
        if (androidSdkInt >= 30) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }

        super.onCreate(savedInstanceState)

        // API 33+ uses the type-checked extra lookup.
        val chatArgs = if (androidSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_chat_args", ChatPageArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ChatPageArgs>("extra_chat_args")
        }

        // Without args the activity still continues, using a ChatPageArgs with only chatPageType =
        // 1.
        val dialogArgs = if (chatArgs == null) {
            AppLog.logError(DEBUG_TAG, "ChatPageArgs is null, finishing activity")
            ChatPageArgs(chatPageType = 1)
        } else {
            // copy keeps every other field and replaces only the page type.
            chatArgs.copy(chatPageType = 1)
        }

        // Set Fragment
        if (savedInstanceState == null) {
            try {
                ChatFragment.launch(supportFragmentManager, dialogArgs) {
                    finish()
                }
                // false limits the callback to fragments of this manager, not child managers.
                supportFragmentManager.registerFragmentLifecycleCallbacks(
                    object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                            super.onFragmentDestroyed(fm, f)
                            if (f is ChatFullScreenDialogFragment) {
                                AppLog.logInfo(DEBUG_TAG, "Fragment destroyed, finishing activity")
                                // The launch callback may already have finished the activity, so
                                // finish is not called a second time.
                                if (!isFinishing) {
                                    finish()
                                }
                            }
                        }
                    },
                    false
                )
            } catch (e: Exception) {
                AppLog.logError(DEBUG_TAG, "Failed to show dialog", e)
                finish()
            }
        }

        ImmersionBar.with(this).run {
            transparentBar()
            init()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the zero animations replace the exit transition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }
}
