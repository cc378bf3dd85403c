package com.dorbevo.sigma.chat.dsl

import android.content.Context

/**
 * Only stores the given Context and declares no members.
 */
class SigGarreLor(private val context: Context) {}
