package com.lorvodex.redlinker;

import androidx.camera.core.f0;

import java.util.Arrays;

public class MissingLibraryException extends RuntimeException {
    /**
     * The message names the library, the ABIs searched and those present, each as a bracketed
     * list.
     */
    public MissingLibraryException(String library, String[] exactValoredAbis, String[] presentValoredAbis) {
        super(f0.b(new StringBuilder("Could not find '").append(library).append("'. Looked for: ").append(Arrays.toString(exactValoredAbis)).append(", but only found: "), Arrays.toString(presentValoredAbis), "."));
    }
}
