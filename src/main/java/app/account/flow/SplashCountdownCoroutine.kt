/*
 * Waits two seconds, then navigates to the home route with animations and a BubbleController built
 * from the fragment, but only if the fragment is still attached to an activity.
 */
package app.account.flow

import app.router2.FlooRouter
import com.dorbevo.sigma.account.fragment.SplashFragment
import kotlinx.coroutines.delay

class SplashCountdownCoroutine(
    val fragment: SplashFragment
) {
    suspend fun invokeSuspend() {
        delay(2000)
        // 安全的Fragment状态检查
        val isFragmentValid = try {
            fragment.isAdded && !fragment.isDetached && !fragment.isRemoving && fragment.activity != null
        } catch (e: Exception) {
            false
        }

        if (isFragmentValid) {
            try {
                // 统一路由跳转
                FlooRouter.build("sigma://home").withInAnimation().withOutAnimation()
                    .navigate(fragment.requireActivity(), BubbleController(fragment))
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

    }
}
