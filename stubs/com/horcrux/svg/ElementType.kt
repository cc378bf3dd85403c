// Stand-in for react-native-svg's ElementType (npm only, no Maven registry serves it): the kinds of path
// element a recorded path holds, named as CoreGraphics names them.
package com.horcrux.svg

enum class ElementType {
    kCGPathElementMoveToPoint,
    kCGPathElementAddLineToPoint,
    kCGPathElementAddCurveToPoint
}
