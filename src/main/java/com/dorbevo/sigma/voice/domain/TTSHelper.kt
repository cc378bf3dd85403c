/*
 * Declares TTSHelper, a class that takes a nullable Context and has no body.
 */
package com.dorbevo.sigma.voice.domain

import android.content.Context

class TTSHelper(context: Context?)
