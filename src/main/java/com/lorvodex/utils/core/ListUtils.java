package com.lorvodex.utils.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds lists from arrays: a fixed-size view for reading, or a new list that can grow.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** A read-only list of the elements in order; none gives the empty list. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        if (elements == null || elements.length == 0) return Collections.emptyList();
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    /** A new, changeable list holding the array's elements in order. */
    public static <T> List<T> toList(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
