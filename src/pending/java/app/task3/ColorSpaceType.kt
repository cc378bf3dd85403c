package app.task3

/** The colour space a picture is decoded into. */
enum class ColorSpaceType {
    SRGB
}
