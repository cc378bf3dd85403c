/*
 * Gson model; fragment reads the "fragment" key and stays null when it is missing.
 */
package app.util

import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import com.google.gson.annotations.SerializedName

data class FragmentDetailData(
        @SerializedName("fragment")
        val fragment: FragmentDto? = null
)
