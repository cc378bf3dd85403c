/*
 * Declares one method that takes a string and has a Typeface result type.
 */
package com.dorbevo.sigma.lottie;

import android.graphics.Typeface;

public class TypefaceProvider {

    public Typeface loadTypeface(String str) {
        throw null;
    }
}
