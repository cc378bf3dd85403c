/*
 * Container activity that supplies a ConnectErrorFragment instance to its base class and adds
 * nothing else.
 */
package com.dorbevo.sigma.connect.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.connect.fragment.ConnectErrorFragment

class ConnectErrorActivity : BaseContainersActivity(ConnectErrorFragment())
