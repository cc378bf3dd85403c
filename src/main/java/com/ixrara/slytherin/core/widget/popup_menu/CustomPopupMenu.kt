/*
 * Builds a popup menu from a list of items: the init block creates one PopupItemView per item in
 * list order, configures its icon side, title width, divider and click handler, and adds it to the
 * menu's content layout. Each item keeps a reference to its own view in item.view, so a click can
 * update the selection icons of sibling items in the same group. A click updates selection for
 * exclusive items, runs the item's onClick, then dismisses either at once or after an optional
 * select animation and delay. dismiss closes the window and schedules onDismiss, which fades out
 * and removes popupView if one is set, then clears popupView and popupContainer.
 */
package com.ixrara.slytherin.core.widget.popup_menu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.ixrara.slytherin.core.databinding.PopupMenuItemLayoutBinding
import com.ixrara.slytherin.core.databinding.PopupMenuLayoutBinding
import com.lorvodex.utils.core.ThreadUtils

class CustomPopupMenu(
    private val context: Context,
    private val items: List<PopupMenuItem>,
    private val config: PopupMenuConfig? = null,
) {
    /**
     * Inflated without a parent; its contentLayout receives every item view, and its child count
     * drives the divider logic.
     */
    private val binding = PopupMenuLayoutBinding.inflate(LayoutInflater.from(context), null, false)
    /**
     * The window is sized to wrap the inflated menu, and closing it by any route calls onDismiss.
     */
    private val popupWindow = PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT).apply {
        isOutsideTouchable = true  // 点击外部可关闭
        isFocusable = true  // 可获取焦点
        setOnDismissListener { onDismiss() }
    }

    /**
     * Cleared by onDismiss; when it is non-null, it is faded out and removed from popupContainer.
     */
    private var popupView: View? = null

    private var popupContainer: ViewGroup? = null

    init {
        items.forEach { item ->
            val itemView = PopupItemView(context).apply {
                // This back reference lets selectItem and itemClick reach the views of this and
                // other items.
                item.view = this
            }
            // A null delayDismiss closes the menu right away; otherwise the select animation is
            // skipped for 0 and played for any other value, and dismiss is posted after the delay,
            // so 500 plays the animation and then waits 500 ms.
            val itemClick = {
                item.onClick()
                if (item.delayDismiss == null) {
                    dismiss()
                } else {
                    item.view?.runSelectAnimation(item.delayDismiss == 0L, item) {
                        ThreadUtils.postDelayed(item.delayDismiss) {
                            dismiss()
                        }
                    }
                }
            }

            // Only items in the clicked item's group or with a null group are touched; for
            // example, with exclusive items A and B plus inclusive C all in "default", clicking A
            // selects A, deselects B and leaves C unchanged.
            val selectItem = {
                items.filter { it.selectGroup == item.selectGroup || it.selectGroup == null }
                    .forEach {
                        if (it.selectMode == PopupMenuItem.SelectMode.EXCLUSIVE || it == item) {
                            val selected = it == item
                            it.view?.binding?.iconLeft?.isSelected = selected
                            it.view?.binding?.iconRight?.isSelected = selected
                        }
                    }
            }

            // This runs as an extension on the item view, so plain binding is the item's binding
            // and the menu's binding needs this@CustomPopupMenu.
            val iconSetting: PopupItemView.() -> Unit = {
                if (config != null) {
                    if (config.iconPosition == PopupMenuConfig.IconPosition.LEFT) {
                        binding.iconLeft.visibility = View.VISIBLE
                        binding.iconRight.visibility = View.GONE
                        binding.iconLeft.isSelected = item.isSelected
                        binding.iconLeft.setImageResource(item.iconResId)
                    } else {
                        binding.iconLeft.visibility = View.GONE
                        // The right icon also needs its container made visible, which the left
                        // branch never touches.
                        binding.containerRight.visibility = View.VISIBLE
                        binding.iconRight.visibility = View.VISIBLE
                        binding.iconRight.isSelected = item.isSelected
                        binding.iconRight.setImageResource(item.iconResId)
                    }

                    // A width of zero or less keeps the layout's own width for the title.
                    if (config.titleWidth > 0) {
                        binding.title.layoutParams.width = config.titleWidth
                    }
                } else {
                    binding.iconLeft.visibility = View.VISIBLE
                    binding.iconRight.visibility = View.GONE
                    binding.iconLeft.isSelected = item.isSelected
                    binding.iconLeft.setImageResource(item.iconResId)
                }

                binding.title.text = item.title

                setOnClickListener {
                    // Selection is updated before itemClick, so the icons change before onClick
                    // and any dismiss.
                    if (item.selectMode == PopupMenuItem.SelectMode.EXCLUSIVE) {
                        selectItem()
                    }

                    itemClick()
                }

                val needShowDivider = config?.let {
                    // childCount is read before this view is added, so the first item never gets a
                    // divider; with three items, the second and third show one.
                    it.showDivider && this@CustomPopupMenu.binding.contentLayout.childCount != 0
                } ?: false
                binding.divider.visibility = if (needShowDivider) View.VISIBLE else View.GONE
            }
            itemView.iconSetting()

            binding.contentLayout.addView(itemView)
        }
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }

        // Cleanup is scheduled 300 ms later even if the window was not showing.
        ThreadUtils.postDelayed(300L) {
            onDismiss()
        }
    }

    private fun onDismiss() {
        // When popupView is set, both fields are cleared only after a 200 ms fade ends; otherwise
        // they are cleared at once.
        popupView?.let { maskView ->
            popupView?.animate()
                ?.alpha(0f)
                ?.setDuration(200)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        popupContainer?.removeView(maskView)
                        popupView = null
                        popupContainer = null
                    }
                })
                ?.start()
        } ?: run {
            popupView = null
            popupContainer = null
        }
    }

    data class PopupMenuItem(
        val iconResId: Int,
        val title: String,
        val isSelected: Boolean = false,
        val selectLottieRes: String? = null,
        /**
         * 点击后需要展示动画并延时关闭，因此每一次点击设置都可以单独设定，如果为null表示点击就直接关闭
         */
        val delayDismiss: Long? = 0L,
        val selectGroup: String? = "default",
        val selectMode: SelectMode = SelectMode.EXCLUSIVE,
        val onClick: () -> Unit,
    ) {

        enum class SelectMode {
            /**
             * 互斥：非点击的全部回到初始状态
             */
            EXCLUSIVE,

            /**
             * 不影响隔壁别人
             */
            INCLUSIVE
        }

        /**
         * Assigned in the menu's init block.
         */
        var view: PopupItemView? = null
    }

    // 自定义PopupItem样式（左右icon、分割线等）
    class PopupItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(
        context,
        attrs,
        defStyleAttr,
    ) {
        val binding = PopupMenuItemLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        init {
            binding.root.layoutParams = LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT,
            )
        }

        /**
         * When immediate is true, onEnd runs synchronously; otherwise the right icon is swapped
         * for the item's selectLottieRes animation, and onEnd runs when the animation ends.
         */
        fun runSelectAnimation(immediate: Boolean, item: PopupMenuItem, onEnd: () -> Unit) {
            if (!immediate) {
                binding.iconRight.visibility = View.GONE
                binding.lottieView.visibility = View.VISIBLE
                binding.lottieView.setAnimation(item.selectLottieRes)
                binding.lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The listener removes itself so that later plays do not call onEnd more
                        // than once.
                        binding.lottieView.removeAnimatorListener(this)
                        // The view restore is posted, so it runs after onEnd has been called.
                        post {
                            binding.lottieView.visibility = View.GONE
                            binding.iconRight.visibility = View.VISIBLE
                            binding.iconRight.isSelected = true
                        }
                        onEnd()
                    }
                })
                binding.lottieView.playAnimation()
            } else {
                binding.lottieView.visibility = View.GONE
                onEnd()
            }
        }
    }

    /**
     * With no config, the icon goes on the left, no divider is shown and the title keeps its
     * layout width.
     */
    data class PopupMenuConfig(
        val iconPosition: IconPosition,
        val titleWidth: Int = 0,
        val showDivider: Boolean = false,
    ) {
        enum class IconPosition {
            LEFT, RIGHT
        }
    }
}
