/*
 * Holds the view class name that TurboTagsHelper looks for among a node's ancestors.
 */
package com.facebook.react.uimanager.turbolist

object TurboListConstants {

    const val TURBO_LIST_CLASS_NAME = "RCTTurboListView"
}
