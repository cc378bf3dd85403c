package com.dorbevo.sigma.run.viewmodel

/** `/sport/start` 在 durable 层 bind 失败。 */
class RunStartDurableBindException : IllegalStateException("durable /sport/start binding failed")
