/*
 * One running-phase option in onboarding: it inflates the phase item layout into itself and lets
 * the caller fill in the icon, title, description, opacity and selected state, and attach a
 * debounced click handler. All of these go through the view binding, which is bound lazily once
 * the init block has put the children in place, so the setters work right after construction.
 */
package com.dorbevo.sigma.account.view.onboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.RecycleItemRunningPhaseBinding
import com.ruffian.library.widget.RConstraintLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

class RunningPhaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RConstraintLayout(context, attrs, defStyleAttr) {

  // 预览模式下直接绑定，运行时在首次访问时绑定
  private val binding: RecycleItemRunningPhaseBinding by if (isInEditMode) {
    EagerViewBinding<ViewGroup, RecycleItemRunningPhaseBinding>(RecycleItemRunningPhaseBinding.bind(this))
  } else {
    LazyViewBinding<ViewGroup, RecycleItemRunningPhaseBinding> { viewGroup: ViewGroup -> RecycleItemRunningPhaseBinding.bind(viewGroup) }
  }

  init {
    // attachToRoot is true, so the item's views become children of this layout rather than a
    // separate tree.
    LayoutInflater.from(context).inflate(R.layout.recycle_item_running_phase, this, true)
  }

  /**
   * A null listener clears the root's click handler. A non-null one goes to ClickUtils.applyGlobalDebouncing together with
   * 1000L.
   */
  fun setOnItemClickListener(listener: View.OnClickListener?) {
    if (listener != null) {
      ClickUtils.applyGlobalDebouncing(binding.rootView, 1000L, listener)
    } else {
      binding.rootView.setOnClickListener(null)
    }
  }

  fun setPhaseAlpha(alpha:Float){
    binding.rootView.alpha = alpha
  }


  fun setPhaseSelected(selected:Boolean){
    binding.rootView.isSelected = selected
  }

  fun setDesc(desc: CharSequence?) {
    // A null description clears the text.
    binding.descText.text = desc
  }


  fun setIcon(@DrawableRes icon: Int) {
    binding.iconView.setImageResource(icon)
  }

  fun setTitle(title: CharSequence?) {
    binding.titleText.text = title
  }

}
