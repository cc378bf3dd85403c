// Stand-in for react-native-svg's Point (npm only, no Maven registry serves it): one x/y position of a path element.
package com.horcrux.svg

class Point(@JvmField val x: Double, @JvmField val y: Double)
