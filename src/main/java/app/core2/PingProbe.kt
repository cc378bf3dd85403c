/*
 * Builds one ping job per stored host from the given config, runs them all as a single batch
 * through ProbeRunner, and reduces the successful results into one PingInfo. The class owns the
 * host list and reads it twice: once to build jobs and once as the divisor for the success rate.
 * Failed or non-ping results count against the success rate but add nothing to the loss and
 * round-trip sums.
 */
package app.core2

import app.threads.GsonProvider
import app.model.response.PingParam
import app.model.response.PingResult
import app.netconfig.PingConfig
import app.netconfig.PingInfo
import app.probe.ProbeRunner
import app.util.math.MathUtils
import com.google.gson.JsonParser
import com.lorvodex.v8runtime.utils.MiscUtils
import diag.probe.ProbeType
import probe.JobsBean
import probe.ProbeContent
import probe.ProbeRequest

class PingProbe {
    private val hosts = mutableListOf<String>()

    private val pingConfig = PingConfig()


    /**
     * Returns null when no hosts are stored. Otherwise it always returns a PingInfo, even when
     * every probe fails.
     */
    fun probe(config: PingConfig): PingInfo? {
        if (hosts.isEmpty()) {
            return null
        } else {
            val probeJobList = mutableListOf<JobsBean>()

            this.hosts.forEach {
                probeJobList.add(
                    JobsBean(
                        name = ProbeType.PING_PROBE.type,
                        target = it,
                        timeout = config.pingTimeOut,
                        params = MiscUtils.parseJsonObject(
                            JsonParser(),
                            GsonProvider.plainGson.toJson(
                                PingParam(
                                    packet_size = config.packetSize,
                                    packet_count = config.packetCount,
                                    round_interval = config.pingInterval,
                                    nativePing = true,
                                )
                            )
                        )
                    )
                )
            }


            // All jobs go into one request, so one call yields every host's result in its
            // sub-response map.
            val result = ProbeRunner.runProbes(
                ProbeRequest(
                    content = ProbeContent(jobs = probeJobList),
                    source = "doPing"
                )
            )

            var successTasks = 0
            var packetLossSum = 0
            var rtsSum = 0.0

            // A sub-response counts only if its result is a PingResult and isOk() is true;
            // anything else is skipped.
            result.subResponseMap().entries.forEach { entry ->
                val pingResult = entry.value.result as? PingResult
                if (pingResult?.isOk() == true) {
                    successTasks++
                    packetLossSum += pingResult.packetLoss()
                    rtsSum += pingResult.avgTTL()
                }
            }
            // The divisor is the host count, not the response count. For example, with 3 hosts and
            // 2 successful results the rate is 2 / 3.0 ≈ 0.667.
            var successRate = successTasks / hosts.size.toDouble()

            // With no successes, loss is reported as 100.0. Otherwise it is the mean loss, scaled
            // by ten, passed through MathUtils.round and scaled back. For example, losses of 10
            // and 25 give 35 / 2.0 = 17.5 before that step.
            val packetLossAvg =
                if (successTasks == 0) 100.0 else {
                    val dataPart2 = packetLossSum / successTasks.toDouble()
                    if (dataPart2.isInfinite() || dataPart2.isNaN()) 0.0 else MathUtils.round(dataPart2 * 10) / 10.0
                }
            // With no successes the round-trip value is 10000.0. Otherwise it is the mean of the
            // avgTTL() values, reduced the same way as the loss.
            val rtsAvg = if (successTasks == 0) 10000.0 else {
                val d = rtsSum / successTasks
                if (d.isInfinite() || d.isNaN()) 0.0 else MathUtils.round(d * 10) / 10.0
            }

            return PingInfo(
                pingSuccessRate = successRate,
                packetLoss = packetLossAvg,
                avgTTL = rtsAvg,
            )

        }

    }
}
