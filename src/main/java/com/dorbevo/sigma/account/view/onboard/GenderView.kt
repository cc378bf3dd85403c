/*
 * One gender option in the onboarding picker: a constraint layout that inflates the gender item
 * layout into itself and lets the caller set the icon, title, opacity, selected state and click
 * handler. Every setter goes through a view binding that is created on first use, which comes
 * after the constructor has inflated the layout.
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
import com.dorbevo.sigma.account.databinding.RecycleItemGenderBinding
import com.ruffian.library.widget.RConstraintLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

class GenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RConstraintLayout(context, attrs, defStyleAttr) {

  // 预览模式下直接绑定，运行时在首次访问时绑定
  private val binding: RecycleItemGenderBinding by if (isInEditMode) {
    EagerViewBinding<ViewGroup, RecycleItemGenderBinding>(RecycleItemGenderBinding.bind(this))
  } else {
    // Binds against the already inflated children the first time binding is read.
    LazyViewBinding<ViewGroup, RecycleItemGenderBinding> { viewGroup: ViewGroup -> RecycleItemGenderBinding.bind(viewGroup) }
  }

  init {
    LayoutInflater.from(context).inflate(R.layout.recycle_item_gender, this, true)
  }

  fun setGenderAlpha(alpha:Float){
    binding.rootView.alpha = alpha
  }

  fun setGenderSelected(selected:Boolean){
    binding.rootView.isSelected = selected
  }

  fun setOnItemClickListener(listener: View.OnClickListener?) {
    if (listener != null) {
      // Clicks within 1000 ms of an earlier globally debounced click are dropped.
      ClickUtils.applyGlobalDebouncing(binding.rootView, 1000L, listener)
    } else {
      binding.rootView.setOnClickListener(null)
    }
  }

  fun setIcon(@DrawableRes icon: Int) {
    binding.iconView.setImageResource(icon)
  }

  fun setTitle(title: CharSequence?) {
    binding.titleText.text = title
  }

}
