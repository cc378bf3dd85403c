/*
 * Keeps only the given Context as a public property and adds no other behavior.
 */
package com.midenor.sellavel.jslibrary.api

import android.content.Context

class DefaultBootJsProvider(val context: Context) {}
