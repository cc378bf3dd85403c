/*
 * Carries the List<AppVo> type for Gson, which erasure would otherwise lose.
 */
package app.meta

import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo

class AppVoListToken : TypeToken<List<AppVo>>()
