/*
 * Screen that hands a new AvatarEditFragment to BaseContainersActivity as its hosted content.
 */
package com.dorbevo.sigma.account.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.account.fragment.AvatarEditFragment

class AvatarEditActivity:BaseContainersActivity(AvatarEditFragment()) {

}
