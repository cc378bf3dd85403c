package markerstyle

import androidx.annotation.Keep

// The marker style blocks of MapMarkerStyle other than StandardInfoStyle. Its callers only test
// whether a block is present, so the blocks carry no fields yet.

@Keep
class SimpleInfoStyle

@Keep
class ObjectTitleStyle

@Keep
class TitleStyle

@Keep
class MiniIconStyle

@Keep
class IconTitleStyle

@Keep
class ImageStyle

@Keep
class SuperMarkerStyle

@Keep
class GroupPoiMarkerStyle
