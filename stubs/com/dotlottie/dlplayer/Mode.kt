// Stands in for dotLottie's native player (dlplayer) play modes; dotLottie is not served.
package com.dotlottie.dlplayer

enum class Mode { FORWARD, REVERSE, BOUNCE, REVERSE_BOUNCE }
