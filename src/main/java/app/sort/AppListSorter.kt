package app.sort

import com.dorbevo.sigma.connect.repo.bean.vo.AppVo

object AppListSorter {

    /**
     * The apps [userId] has connected first, then the rest; within each group the server's order
     * stays (the list already holds that user's connection flags).
     */
    @Suppress("UNUSED_PARAMETER")
    fun sortForUser(userId: String, list: List<AppVo>): List<AppVo> =
        list.sortedBy { it.isConnect != true }
}
