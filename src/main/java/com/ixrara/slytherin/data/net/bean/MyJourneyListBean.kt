/*
 * Wraps the journey payload under the JSON key detail, which may be null.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class MyJourneyListBean(@SerializedName("detail") val detail: MyJourneyBean?)
