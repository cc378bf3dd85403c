package com.dorbevo.sigma.run.repository

/**
 * The kinds of EmojiItemInfo.type in a sport note's emojiItemList. Only the running-load item is
 * looked up; its code is taken as 1, as no other file shows the codes the server sends.
 */
enum class EmojiType(val type: Int) {
    RUNNING_LOAD(1),
}
