/*
 * Container activity whose only content is a new TrailDetailFragment handed to
 * BaseContainersActivity.
 */
package com.dorbevo.sigma.run.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.run.fragment.TrailDetailFragment

class TrailDetailActivity : BaseContainersActivity(TrailDetailFragment())
