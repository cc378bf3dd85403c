/*
 * Hosts a PKRankEndFragment in the shared container activity base.
 */
package com.dorbevo.sigma.run.pk

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity

class PKRankEndActivity : BaseContainersActivity(
    PKRankEndFragment(),
) {
}
