package com.ixrara.slytherin.data.bean.share;

import a40.EnumEntries;
import a40.EnumEntriesList;

/**
 * 分享类型
 */
public enum ShareType {
    WX, /*微信好友*/
    WX_LINK, /*复制分享卡片*/
    DOU_YIN, /*抖音*/
    XHS, /*小红书*/
    LOCAL, /*保存到本地*/
    LINK, /*复制链接*/
    MORE, /*更多*/
    SHARE_EDIT; /*编辑分享内容样式*/

    /**
     * Built once from values(), so entries follow declaration order and getEntries returns the
     * same instance each time.
     */
    private static final EnumEntries<ShareType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ShareType> getEntries() {
        return $ENTRIES;
    }
}
