// Stands in for the APM SDK's uploader (not served): holds the context and the reporter that start-up
// gives the APM tracker's options; nothing is sent from this host.
package apmsupport

import android.content.Context
import providers.ApmReporterProvider

class ApmUploader(val context: Context, val reporter: ApmReporterProvider)
