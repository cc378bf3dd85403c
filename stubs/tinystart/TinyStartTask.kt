// Stands in for the security SDK's start task (not served; a plain stand-in): run on its own thread
// by start-up; does nothing.
package tinystart

import tiny.TinyConfig

class TinyStartTask(val config: TinyConfig, val kind: Int) : Runnable {
    override fun run() {}
}
