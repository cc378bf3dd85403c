// Stands in for the APM SDK's reporter provider (not served), a multi-case class built with an int
// (start-up passes kind 9 to the APM uploader); it only keeps its kind.
package providers

class ApmReporterProvider(val kind: Int)
