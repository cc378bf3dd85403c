// Stands in for the download library's per-business config (not served): a business name and its
// concurrency, retry, timeout, priority and storage values; each init* sets that value to the
// default download pool's (four threads, 30 s, as app.executor.BizPoolConfigs has it), the rest are
// this project's defaults. A config is enabled until set otherwise.
package bizconfig

class BizConfig {
    var bizName: String = ""
        private set
    var concurrency: Int = 0
    var retryCount: Int = 0
    var timeoutSeconds: Int = 0
    var priority: Int = 0
    var storageDir: String = ""
    var enabled: Boolean = true

    fun setBizName(name: String) {
        bizName = name
    }

    fun isEnabled(): Boolean = enabled

    fun initConcurrency() {
        concurrency = 4
    }

    fun initRetry() {
        retryCount = 3
    }

    fun initTimeout() {
        timeoutSeconds = 30
    }

    fun initPriority() {
        priority = 0
    }

    fun initStorage() {
        storageDir = bizName
    }
}
