/*
 * Container activity that shows a new SchoolGameAddressFragment, passed to the base class by named
 * argument.
 */
package com.dorbevo.sigma.run.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment

class SchoolGameAddressActivity : BaseContainersActivity(
    fragment = SchoolGameAddressFragment()
)
