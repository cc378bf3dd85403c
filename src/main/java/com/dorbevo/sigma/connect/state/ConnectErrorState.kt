/*
 * Mavericks state for a failed connection: a status code that defaults to 0, and a message that
 * defaults to the localized link-failed text.
 */
package com.dorbevo.sigma.connect.state

import app.resources.LanguageManager
import com.airbnb.mvrx.MavericksState
import com.dorbevo.sigma.connect.R

data  class ConnectErrorState(
    val connectStatus:Int =0,
    val message:String = LanguageManager.getLocalizedString(R.string.dataSync_linkFailed)
) : MavericksState
