/*
 * Immutable Mavericks state for memory picture generation and upload: loading flags, error texts
 * and picture URL, all defaulting to idle or empty.
 */
package com.dorbevo.sigma.valleno.state

import com.airbnb.mvrx.MavericksState

data class MemoryGenerateState(
    val needGenerator: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoaded: Boolean = false,
    val picUrl: String = "",
    val isUploading: Boolean = false,
    val uploadErrorMessage: String? = null
) : MavericksState
