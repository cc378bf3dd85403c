@file:JvmName("OnAnimationPlayListenerKt")

package com.lorvodex.xyalphaplayer.player

//播放器错误
const val ERROR_CODE_PLAYER_ERROR = 1

// 文件不存在
const val ERROR_CODE_FILE_NOT_EXIST = 2

// 播放中发生未知错误
const val ERROR_CODE_PLAY_ERROR = 3

// 播放过程中json_error
const val ERROR_CODE_JSON_ERROR = 4

// 解析错误
const val ERROR_CODE_PARSE_ERROR = 5

// 信息解析错误
const val ERROR_CODE_VIDEO_INFO_ERROR = 6
