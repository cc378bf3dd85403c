/*
 * Pairs a title with its health apps; toString prints it as Group.
 */
package app.health.model

import com.dorbevo.sigma.connect.repo.bean.vo.AppVo

data class AppGroup(val title: TitleBean, val healthApps: List<AppVo>) {
    override fun toString(): String = "Group(titleBean=$title, healthApps=$healthApps)"
}
