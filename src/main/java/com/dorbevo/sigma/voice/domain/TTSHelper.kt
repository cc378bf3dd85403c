package com.dorbevo.sigma.voice.domain

import android.content.Context

/**
 * Takes a nullable Context and declares no members.
 */
internal class TTSHelper(context: Context?)
