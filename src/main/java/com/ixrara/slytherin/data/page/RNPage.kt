package com.ixrara.slytherin.data.page

/**
 * 所有RN页面路由都来自 "sigma://rn"。
 * */
object RNPage {
    const val NOTE_PICKER = "sigma://rn/snitch-rn/note-picker"
}
