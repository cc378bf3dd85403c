// Stand-in for react-native-svg's PathElement (npm only, no Maven registry serves it): one recorded step of a
// path, its kind and the points it uses (one for a move or line, control points then end point for a curve).
package com.horcrux.svg

class PathElement(@JvmField val type: ElementType, @JvmField val points: Array<Point>)
