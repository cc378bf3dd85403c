package com.dorbevo.sigma.chat.dsl

import android.content.Context

/**
 * Holds the Context that SigDslView creates its renderers with.
 */
class SigGarreLor(val context: Context) {}
