// Stand-in for @react-native-community/slider's ReactSlider (npm only, no Maven registry serves it): the
// slider's seek bar, which the app's copies of the slider's shadow node and image loader measure and theme;
// a plain AppCompatSeekBar with none of the library's step or image handling.
package com.reactnativecommunity.slider

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class ReactSlider(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs)
