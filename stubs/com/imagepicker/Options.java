// Stands in for react-native-image-picker's Options (com.imagepicker), which no Maven registry serves.
package com.imagepicker;

/** The launch options of one pick; this build reads none of them. */
public final class Options {
}
