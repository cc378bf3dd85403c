/*
 * Gson TypeToken that captures Float, so config reads can pass a Float Type.
 */
package app.reactnative3

import com.google.gson.reflect.TypeToken

internal class FloatTypeToken: TypeToken<Float>() {}
