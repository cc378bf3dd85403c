package ae

import com.dorbevo.sigma.run.service.SportsApi

/** The diary screens' data source: the SportsApi their view models are created with. */
class DiaryRepository(val api: SportsApi)
