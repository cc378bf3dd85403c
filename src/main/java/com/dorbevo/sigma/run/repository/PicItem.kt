package com.dorbevo.sigma.run.repository

/** The trail detail's picture list items carry the same fields as [CoverPic]. */
typealias PicItem = CoverPic
