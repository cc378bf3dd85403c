/*
 * Turns the parsed shoe list into EquipmentVo rows. The row whose id matches lastShoesInfo of a
 * GetShoesResponse is marked selected and moved to the front by IdFirstComparator, and one extra
 * row is always appended at the end.
 */
package app.school.dto

import app.network.Hasher
import app.vo.EquipmentVo
import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.trail.bean.response.GetShoesResponse

data class ShoesListDto(
    @SerializedName("shoesList")
    val shoesList: List<ShoesList> = emptyList()
) {
    /**
     * 将鞋品列表转换为 EquipmentVo，并将当前使用的鞋排到第一位
     */
    fun toShoesItems(getShoesResponse: GetShoesResponse): List<EquipmentVo> {
        // filterNotNull drops null entries that a JSON parser can place in the list despite its
        // declared type.
        val items = shoesList.filterNotNull().map { item ->
            val shoesId = item.shoesId
            if (shoesId != null && shoesId == getShoesResponse.lastShoesInfo?.shoesId) {
                EquipmentVo(
                    shoesId = shoesId,
                    name = item.nickName ?: "",
                    distance = item.totalMileage,
                    usedTime = item.runTimes?.toString() ?: "",
                    pic = item.picUrl,
                    isSelected = true
                )
            } else {
                // A shoe without an id gets one from Hasher.hashToLong(null), so every row has a
                // shoesId.
                EquipmentVo(
                    shoesId = shoesId ?: Hasher.hashToLong(null).toString(),
                    name = item.nickName ?: "",
                    distance = item.totalMileage,
                    usedTime = item.runTimes?.toString() ?: "",
                    pic = item.picUrl
                )
            }
        }.toMutableList()

        val currentShoesId = getShoesResponse.lastShoesInfo?.shoesId
        if (currentShoesId != null) {
            // sortWith is stable, so only the current shoe moves up; for example, ids A, B, C with
            // current B become B, A, C.
            items.sortWith(IdFirstComparator(currentShoesId))
        }

        // This row is added after sorting, so it stays last and carries only an id.
        items.add(EquipmentVo(shoesId = Hasher.hashToLong(null).toString()))
        return items.toList()
    }

    /**
     * 使用当前使用的鞋的 id 进行比较
     */
    class IdFirstComparator(private val shoesId: String) : Comparator<EquipmentVo> {

        /**
         * Each id is mapped to 0 if it is the current one and to 1 otherwise, so the current shoe
         * sorts first and all other rows compare equal.
         */
        override fun compare(o: EquipmentVo, o1: EquipmentVo): Int {
            return compareValues(
                if (o.shoesId != shoesId) 1 else 0,
                if (o1.shoesId != shoesId) 1 else 0
            )
        }

    }
}
