/*
 * Pairs a wave size with an optional bitmap for the user-location wave.
 */
package map.location

import android.graphics.Bitmap

data class UserLocationWaveInfo(val waveSize: Size2,val bitmap: Bitmap?)
