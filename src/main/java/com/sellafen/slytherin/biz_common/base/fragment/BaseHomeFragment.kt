/*
 * Adds nothing to BaseFragment; subclasses keep its tracking and optional layout id.
 */
package com.sellafen.slytherin.biz_common.base.fragment

import androidx.annotation.LayoutRes

abstract class BaseHomeFragment @JvmOverloads constructor(
    @LayoutRes
  contentLayoutId: Int = 0,
) : BaseFragment(contentLayoutId)
