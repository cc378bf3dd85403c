/*
 * Holds one month's diary entries and lazily derives which are listed as duplicates: entries
 * sharing a groupId form a group, single-entry groups drop out, and larger groups either collapse
 * to their first entry or stay whole, depending on per-entry flags.
 */
package selsarix

data class SelsaRixVo(
    val yearMonth: String? = null,
    val diaryInfoList: List<SelsaRixInfo> = emptyList()
) {

    val duplicateList: List<SelsaRixInfo> by lazy {
        diaryInfoList.groupBy { it.groupId }
            .flatMap { (groupId, dataList) ->
                if (dataList.size > 1) {
                    // This first match is the group's own first entry, since groupBy keeps list
                    // order. primaryDuplicateNote defaults to true, so entries built with defaults
                    // collapse. For example, three entries in one group with none handled and none
                    // primary all stay, but a single primary entry reduces the group to its first.
                    if (diaryInfoList.first { it.groupId == groupId }
                            .isDuplicateHandled == true || diaryInfoList.any { it.groupId == groupId && it.primaryDuplicateNote == true }) {
                        dataList.filterIndexed { index, selsaRixInfo -> index == 0 }
                    } else {
                        dataList
                    }
                } else {
                    emptyList()
                }
            }
    }

    data class SelsaRixInfo(
        val noteId: String? = null,
        val day: String? = null,
        val time: String? = null,
        val routeMapImageUrl: String? = null,
        val title: String? = null,
        val address: String? = null,
        val sportsData: String? = null,
        val emojiText: String? = null,
        val source: Int? = null,
        val status: Int? = null,
        val tags: List<String>? = null,
        val eventLevel: Int? = 0,
        val eventLevelUrl: String? = null,
        val marathonDistance: Int? = 0,
        val duplicateNote: Boolean? = false,
        val primaryDuplicateNote: Boolean? = true,
        val duplicateDataList: List<SelsaRixInfo>? = emptyList(),
        val isDuplicateHandled: Boolean? = false,
        val groupId: String? = "",
        val warnTags: List<String>? = null
    ) {
        val duplicateTagText by lazy {
            warnTags?.joinToString(separator = "·")
        }
    }
}
