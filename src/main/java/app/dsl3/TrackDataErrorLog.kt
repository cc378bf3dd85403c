/*
 * Builds error log text quoting a track event's data map.
 */
package app.dsl3

class TrackDataErrorLog(
  private val context: TrackModuleHandler.TrackEventContext,
) : Function0<String> {
  override fun invoke(): String = "DslTrackModule数据异常：${context.data}"
}
