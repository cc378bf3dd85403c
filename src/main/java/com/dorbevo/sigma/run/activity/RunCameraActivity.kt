/*
 * Container activity whose only content is a new RunCameraFragment handed to
 * BaseContainersActivity.
 */
package com.dorbevo.sigma.run.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.run.fragment.RunCameraFragment

class RunCameraActivity : BaseContainersActivity(RunCameraFragment())
