/*
 * Unchecked exception whose message names the library that could not be found, then the
 * exactValoredAbis searched and the presentValoredAbis present, each array written with
 * Arrays.toString.
 */
package com.lorvodex.redlinker;

import androidx.camera.core.StringConcatOutlines;

import java.util.Arrays;

public class MissingLibraryException extends RuntimeException {
    public MissingLibraryException(String library, String[] exactValoredAbis, String[] presentValoredAbis) {
        super(StringConcatOutlines.concat(new StringBuilder("Could not find '").append(library).append("'. Looked for: ").append(Arrays.toString(exactValoredAbis)).append(", but only found: "), Arrays.toString(presentValoredAbis), "."));
    }
}
