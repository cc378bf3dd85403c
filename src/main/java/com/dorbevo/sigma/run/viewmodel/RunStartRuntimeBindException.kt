package com.dorbevo.sigma.run.viewmodel

/** `/sport/start` 在 in-memory 层 bind 失败。 */
class RunStartRuntimeBindException : IllegalStateException("in-memory /sport/start binding failed")
